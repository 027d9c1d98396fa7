/*
 * A single factory method that returns a Source of media data.
 */
package datasource;

/** Makes sources. */
public interface SourceFactory {
    Source createDataSource();
}
