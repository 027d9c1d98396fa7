// Stand-in for a holder of a media component.
package player;

public final class ComponentHolder {
    public final Object component;

    public ComponentHolder(Object component) {
        this.component = component;
    }
}
