/*
 * Concrete RenderPipeline whose render pass adds nothing to RenderPass. The short constructor
 * fills in defaults (GL version 3, a null EglConfig and an iFrameIntervals of 2) and forwards to
 * the full constructor, which hands every argument to the superclass. createRenderPass supplies a
 * BasicRenderPass bound to this pipeline with the given size and settings.
 */
package gfx.render;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BasicRenderer extends RenderPipeline {
    public BasicRenderer(final int width, final int height,
                         @Nullable final StringUtils debug_url) {

        this(width, height,
            3,
            null,
            2,
            debug_url);
    }

    public BasicRenderer(final int width, final int height,
                         final int gl_version,
                         final EglCore.EglConfig config,
                         final int iFrameIntervals,
                         @Nullable final StringUtils debugUrl) {

        super(width, height,
            gl_version,
            config,
            iFrameIntervals,
            debugUrl);
    }

    /**
     * Returns a new pass on each call, with this instance as its parent, so the result is never
     * null as the NonNull contract requires.
     */
    @NonNull
    @Override
    protected RenderPass createRenderPass(final int width, final int height,
                                          final int gl_version,
                                          final EglCore.EglConfig config,
                                          final int iFrameIntervals) {
        return new BasicRenderPass(this, width, height,
            gl_version,
            config,
            iFrameIntervals);
    }

    /**
     * Adds no behaviour of its own; every argument goes straight to the RenderPass constructor.
     */
    protected static final class BasicRenderPass extends RenderPass {

        public BasicRenderPass(
            @NonNull final RenderPipeline parent,
            final int width, final int height,
            final int gl_version,
            final EglCore.EglConfig config,
            final int iFrameIntervals) {

            super(parent,
                width, height,
                gl_version,
                config,
                iFrameIntervals);
        }

    }
}
