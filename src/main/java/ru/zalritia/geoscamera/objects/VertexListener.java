/*
 * Callback that receives a Dots vertex after the edit dialog has written its new coordinates into
 * it.
 */
package ru.zalritia.geoscamera.objects;

public interface VertexListener
{
    public void onVertexChanged(Dots vertex);
}
