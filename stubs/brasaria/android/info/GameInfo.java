// Stand-in for the publisher's SDK: the kind of product, app or game.
package brasaria.android.info;

public class GameInfo {
	public static String GameType = "game";
}
