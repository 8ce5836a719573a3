/*
 * Interface adding no members to BannerAdLoader, which it extends.
 */
package ad.mediation.base.adapter;

public interface EventSink extends BannerAdLoader {
}
