/*
 * Empty interface: it declares no methods to implement.
 */
package ad.mediation.base.adapter;

public interface BannerAdLoader {
}
