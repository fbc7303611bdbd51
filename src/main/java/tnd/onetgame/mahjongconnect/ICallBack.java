/*
 * Receives the response code when a purchase started through buyNoAds finishes.
 */
package tnd.onetgame.mahjongconnect;

public interface ICallBack {
	public void OnPurchaseFinished(int response);

}
