/*
 * Called when the user confirms overriding an existing connection in
 * ConnectionExistsDialogFragment.
 */
package ru.zalritia.geoscamera.connections;

public interface OverrideCallback {
    public void onConfirm();
}
