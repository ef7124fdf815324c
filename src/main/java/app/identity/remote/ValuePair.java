package app.identity.remote;

public final class ValuePair {
    public final String name;
    public final boolean enabled;


    public ValuePair(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

}
