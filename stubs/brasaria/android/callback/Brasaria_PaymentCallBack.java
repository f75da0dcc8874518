// Stand-in for the publisher's SDK: the answers to a payment.
package brasaria.android.callback;

public interface Brasaria_PaymentCallBack {
	void Brasaria_PaymentSuccess(int code, String msg, String orderId);

	void Brasaria_PaymentFail(int code, String msg, String orderId);

	void Brasaria_OrderSuccess(int code, String msg, String orderId);
}
