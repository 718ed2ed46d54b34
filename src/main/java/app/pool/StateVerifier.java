/*
 * Tracks whether a pooled object has been released, so code that still uses it after release can
 * fail at once with IllegalStateException. setReleased records the state and throwIfReleased
 * checks it. One variant keeps just a flag, and the other keeps an exception created at release
 * time, whose stack trace becomes the cause of the later failure.
 */
package app.pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {
    public static final boolean DEBUG = false;

    @NonNull
    public static StateVerifier create() {
        // Hands out the plain flag variant, so released-use errors carry no record of where the
        // release took place.
        return new BooleanStateVerifier();
    }

    /** Throws an {@link IllegalStateException} if {@link #setReleased(boolean)} is set to true. */
    public abstract void throwIfReleased();

    /**
     * Sets the released state, which we then  verify when {@link #throwIfReleased()} is called.
     */
    public abstract void setReleased(boolean isReleased);

    public StateVerifier() {
    }

    public static class BooleanStateVerifier extends StateVerifier {
        /**
         * volatile so that a release made on one thread is seen by a throwIfReleased check on
         * another thread.
         */
        public volatile boolean isReleased;

        public BooleanStateVerifier() {
            super();
        }

        @Override
        public void throwIfReleased() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.isReleased = isReleased;
        }
    }

    public static class DebugStateVerifier extends StateVerifier {
        public volatile RuntimeException releaseStackTrace;

        public DebugStateVerifier() {
            super();
        }

        @Override
        public void throwIfReleased() {
            if (releaseStackTrace != null) {
                throw new IllegalStateException("Already released", releaseStackTrace);
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            if (isReleased) {
                // Created at release time so that its stack trace records the caller of the
                // release. A later throwIfReleased attaches it as the cause, and
                // setReleased(false) clears it.
                releaseStackTrace = new RuntimeException("Released");
            } else {
                releaseStackTrace = null;
            }
        }
    }
}
