// Stand-in for the publisher's SDK: the answer to a share.
package brasaria.android.share;

public interface Brasaria_Share_Callback {
	void Brasaria_Success();

	void Brasaria_Fail(int err);
}
