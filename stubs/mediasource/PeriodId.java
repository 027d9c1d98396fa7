// Stand-in for the media library's period id: a bare value.
package mediasource;

public final class PeriodId {
}
