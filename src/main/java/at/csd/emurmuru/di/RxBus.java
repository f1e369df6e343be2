package at.csd.emurmuru.di;

/**
 * post and observe share the one subject instance created in the constructor.
 */
public class RxBus {
    private h.b.b0.i.a<Object> subject;

    public RxBus() {
        subject = h.b.b0.i.a.K();
    }

    public void post(Object event) {
        subject.c(event);
    }

    public h.b.b0.b.g_2<Object> observe() {
        return subject;
    }
}
