/*
 * Process-wide publish/subscribe over one RxJava PublishSubject. Observers receive only the events
 * posted after they subscribe, on the posting thread, filtered by class.
 */
package app.base.manager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: post an event object, observe the events of one class.
 */
public class EventBus {
    private static volatile EventBus instance;
    /**
     * toSerialized lets several threads post at once without overlapping deliveries.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static EventBus getInstance() {
        // Double-checked locking; volatile makes the built instance visible to other threads.
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
