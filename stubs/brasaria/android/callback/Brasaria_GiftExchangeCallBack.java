// Stand-in for the publisher's SDK: the answer to a gift-code exchange.
package brasaria.android.callback;

public interface Brasaria_GiftExchangeCallBack {
	void Brasaria_Success(String giftCode, String extendparams);

	void Brasaria_Fail(int code);
}
