/*
 * Callback that receives the name chosen in LogoNameDialog.
 */
package ru.zalritia.geoscamera.logo;

public interface OnLogoNameChosenListener {
    public void onNameChosen(String logoName);
}
