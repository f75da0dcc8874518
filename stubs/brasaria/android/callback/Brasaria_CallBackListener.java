// Stand-in for the publisher's SDK: the listener of init, login, account switch, logout and exit.
package brasaria.android.callback;

public interface Brasaria_CallBackListener {
	void Brasaria_SwitchingAccount(boolean iscallback, String sid, String extra);

	void Brasaria_LogoutSuccess();

	void Brasaria_LogoutFail(int errcode);

	void Brasaria_LoginSuccess(String sid, String extra);

	void Brasaria_LoginFail(int errcode);

	void Brasaria_InitSuccess();

	void Brasaria_InitFail(int errcode);

	void Brasaria_ExitGame();

	void Brasaria_PayInventorySuccess(String errdepict, String Inventory);
}
