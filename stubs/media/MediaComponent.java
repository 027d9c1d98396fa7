// Stand-in for a media component: its label and state.
package media;

public final class MediaComponent {
    public String label;
    public final ComponentState state = new ComponentState();
}
