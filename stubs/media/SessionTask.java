// Stand-in for a media session task: only its owner.
package media;

import player.ComponentHolder;

public final class SessionTask {
    public final ComponentHolder owner;

    public SessionTask(ComponentHolder owner) {
        this.owner = owner;
    }
}
