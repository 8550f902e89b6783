package inst;

/**
 * Each instruction class runs one step per phase; Inst selects the form within the class.
 */
public interface InstSet {
	/** フェーズ2 */
	public void phase2();
	/** フェーズ3 */
	public void phase3();
	/** フェーズ4 */
	public void phase4();
}
