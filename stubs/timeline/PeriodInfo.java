// Stand-in for the media library's timeline period: a bare value.
package timeline;

public final class PeriodInfo {
}
