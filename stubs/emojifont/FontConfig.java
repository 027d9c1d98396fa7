// Stand-in for the emoji library's font-request config: only the loader it holds.
package emojifont;

public final class FontConfig {
    public final FontLoader loader;

    public FontConfig(FontLoader loader) {
        this.loader = loader;
    }
}
