/*
 * Wraps androidx Pools so that acquire never returns null: an empty pool falls back to a Factory,
 * and every release runs a Resetter before the object goes back into the pool. The instances can
 * be Poolable, carrying a StateVerifier that FactoryPool marks as in use on acquire and as
 * released on release. The static helpers choose between an unsynchronized SimplePool and a
 * SynchronizedPool. threadSafeList pairs a SynchronizedPool with a factory that makes ArrayLists
 * and a resetter that clears them.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * Capacity used by threadSafeList() when no size is given, so at most twenty idle lists are
     * kept and any more are dropped on release.
     */
    public static final int DEFAULT_POOL_SIZE = 20;
    /**
     * Shared resetter that leaves objects untouched, for types whose state needs no clearing
     * between uses.
     */
    public static final Resetter<Object> NOOP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(@NonNull Object object) {
                    // Do nothing.
                }
            };
    public static final String TAG = "FactoryPools";

    public interface Poolable {
        @NonNull
        StateVerifier getStateVerifier();
    }

    public interface Factory<T> {
        @NonNull
        T create();
    }

    public interface Resetter<T> {
        /** Reset any state that will be reused in {@link Factory#create()}. */
        void reset(@NonNull T object);
    }

    /**
     * Builds the pool with the no-op resetter, so released objects keep whatever state they had
     * until the caller reuses them.
     */
    public static <T extends Poolable> Pools.Pool<T> createPoolWithDefaultResetter(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory) {
        return createFactoryPool(
                pool,
                factory,
                FactoryPools.<T>getNoOpResetter()
        );
    }

    @NonNull
    public static <T> Pools.Pool<T> createFactoryPool(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> getNoOpResetter() {
        // The unchecked cast cannot fail when used, because reset never reads or casts its
        // argument.
        return (Resetter<T>) NOOP_RESETTER;
    }

    /** A simple {@link Pools.SimplePool} implementation. */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> simple(
            int size,
            @NonNull Factory<T> factory) {
        // SimplePool has no locking, so this pool must stay on one thread. SimplePool rejects a
        // size of zero or less with IllegalArgumentException.
        return createPoolWithDefaultResetter(
                new Pools.SimplePool<T>(size),
                factory);
    }

    /** A simple thread safe {@link Pools.Pool} implementation. */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> threadSafe(
            int size,
            @NonNull Factory<T> factory) {
        return createPoolWithDefaultResetter(
                new Pools.SynchronizedPool<T>(size),
                factory);
    }

    /** A simple thread safe {@link Pools.Pool} implementation. */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> threadSafe(
            int size,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return createFactoryPool(
                new Pools.SynchronizedPool<T>(size),
                factory,
                resetter
        );
    }

    /**
     * A simple thread safe {@link Pools.Pool} implementation that holds {@link List Lists}.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> threadSafeList() {
        // Sized by DEFAULT_POOL_SIZE, which is twenty.
        return threadSafeList(DEFAULT_POOL_SIZE);
    }

    /**
     * A simple thread safe {@link Pools.Pool} implementation that holds {@link List Lists}.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
        return FactoryPools.createFactoryPool(
                new Pools.SynchronizedPool<List<T>>(size),
                new FactoryPools.Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new FactoryPools.Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        // Clearing on release means every list handed out by acquire is empty,
                        // whether it is new or reused.
                        object.clear();
                    }
                }
        );
    }

    /**
     * Decorates another pool. The wrapped pool stores idle instances, the factory covers the case
     * where it is empty, and the resetter prepares each instance for reuse.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @NonNull
        @Override
        public T acquire() {
            // pool.acquire returns null when no idle instance is stored, for example on first use,
            // and that case falls through to the factory.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    // Only the class name is computed; nothing is logged.
                    result.getClass().toString();
                }
            }
            // Reused and newly created Poolable objects are both marked as not released, so their
            // throwIfReleased checks pass while a caller holds them.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setReleased(false /*isReleased*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The object is marked released and reset before the wrapped pool decides whether to
            // keep it, so a rejected instance is also left marked and reset.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(true /*isReleased*/);
            }
            resetter.reset(instance);
            // Returns false when the wrapped pool is full. The androidx pools throw
            // IllegalStateException if the same instance is released twice while it is still
            // pooled.
            return pool.release(instance);
        }
    }
}
