package rx.scheduler;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import io.reactivex.rxjava3.functions.Function;

/**
 * Utility class to apply optional handlers to schedulers.
 */
public final class SchedulerPlugins {
    /** The handler for the initial Scheduler callables. */
    private volatile static Function<Callable<Scheduler>, Scheduler> initHandler;

    /** The handler for Scheduler instances. */
    private volatile static Function<Scheduler, Scheduler> schedulerHandler;

    /**
     * Calls the associated hook function.
     * @param <T> the hook's input value type
     * @param <R> the hook's return value type
     * @param f the hook function to call
     * @param value the value to transform
     * @return the transformed value
     */
    static <T, R> R applyHandler(Function<T, R> f, T value) {
        // Any Throwable from the hook goes through ExceptionHelper.wrapOrThrow and is rethrown
        // from here.
        try {
            return f.apply(value);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Applies the init handler to the callable and checks the result.
     * @param f the hook function to call
     * @param callable the value passed to the hook
     * @return the scheduler returned by the hook
     */
    static Scheduler applyInitHandler(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> callable) {
        Scheduler result = applyHandler(f, callable);
        // A null from the hook fails here, before any caller tries to use the scheduler.
        if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return result;
    }

    static Scheduler callInitScheduler(Callable<Scheduler> callable) {
        // The null check sits inside the try, so its exception also goes through wrapOrThrow.
        try {
            Scheduler sch = callable.call();
            if (sch == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return sch;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Calls the associated hook function.
     * @param callable the callable supplying the scheduler
     * @return the result of the function
     */
    public static Scheduler initScheduler(Callable<Scheduler> callable) {
        if (callable == null) {
            throw new NullPointerException("scheduler == null");
        }


        // Reads the volatile field once, so the null check and the call see the same handler even
        // if it is replaced concurrently.
        Function<Callable<Scheduler>, Scheduler> f = initHandler;
        if (f == null) {
            return callInitScheduler(callable);
        }
        return applyInitHandler(f, callable);
    }

    /**
     * Calls the associated hook function.
     * @param scheduler the source scheduler supplied to the hook
     * @return the result of the function
     */
    public static Scheduler decorateScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Same single read. With no handler, the input scheduler is returned unchanged.
        Function<Scheduler, Scheduler> f = schedulerHandler;
        if (f == null) {
            return scheduler;
        }
        return applyHandler(f, scheduler);
    }
}
