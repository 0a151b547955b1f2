/*
 * Callback that RenderView invokes to draw its content on demand.
 */
package app.view.render;

/**
 * @Describe 渲染监听
 */

public interface RenderListener {

    void render();
}
