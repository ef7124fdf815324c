package ipc.binder;

public final class IdentityInfo {

    public final String id;

    public IdentityInfo(String id, boolean isLatLong) {
        this.id = id;
    }
}
