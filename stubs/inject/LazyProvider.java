// Stands in for Firebase's components Lazy: a provider whose instance is made once, on first get.
package inject;

public final class LazyProvider implements ObjectProvider {
    private ObjectProvider provider;
    private Object instance;

    public LazyProvider(ObjectProvider provider) {
        this.provider = provider;
    }

    @Override
    public synchronized Object get() {
        if (provider != null) {
            instance = provider.get();
            provider = null;
        }
        return instance;
    }
}
