// Stand-in for a media component's state: its registry, a changed flag and a refresh count.
package media;

public final class ComponentState {
    public final Registry registry = new Registry();
    public boolean changed;
    public int refreshCount;

    public void refresh() {
        refreshCount++;
    }
}
