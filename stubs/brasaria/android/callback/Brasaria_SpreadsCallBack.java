// Stand-in for the publisher's SDK: receives every Channel_Spreads result.
package brasaria.android.callback;

public interface Brasaria_SpreadsCallBack {
	void Brasaria_Spreads(String methodid, String... values);
}
