/*
 * Declares the platform services the game calls: ads, achievements, leaderboards, scores, rating,
 * sharing text, and buying or restoring the no-ads purchase.
 */
package tnd.onetgame.mahjongconnect;

public interface GameResolver  {
    public void showOrLoadInterstitialAds();
    public void unlockAchievement(int achievement);
    public boolean isConnected();
    public boolean noADS();
    public void showAchievements();//show bang achievement
    public void submitScore(long scores);//send score
    public void showLeaderBoards();//show bang xep hang
    public void rating();
    public void sharing(String text);
    public void buyNoAds(ICallBack call);
    public void restorePurchases();

}
