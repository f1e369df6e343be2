/*
 * Event bus over a PublishSubject: each posted event reaches only observers subscribed at that
 * moment, with no replay for later ones.
 */
package at.csd.emurmuru.di;

public class RxBus {
    private io.reactivex.rxjava3.subjects.PublishSubject<Object> subject;

    public RxBus() {
        subject = io.reactivex.rxjava3.subjects.PublishSubject.create();
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public io.reactivex.rxjava3.core.Observable<Object> observe() {
        return subject;
    }
}
