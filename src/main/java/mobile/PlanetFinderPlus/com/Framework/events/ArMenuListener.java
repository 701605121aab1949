package mobile.PlanetFinderPlus.com.Framework.events;

/**
 * Commands of the AR view's fourteen screen buttons: Down when a press starts, Up when it ends
 * (tap, long press or fling), Tap when a single tap is confirmed; onViewTap for a tap elsewhere.
 */
public interface ArMenuListener {

	void onBottomCenterDown();
	void onBottomCenterUp();
	void onBottomCenterTap();

	void onBottomInnerRightDown();
	void onBottomInnerRightUp();
	void onBottomInnerRightTap();

	void onBottomOuterLeftDown();
	void onBottomOuterLeftUp();
	void onBottomOuterLeftTap();

	void onBottomInnerLeftDown();
	void onBottomInnerLeftUp();
	void onBottomInnerLeftTap();

	void onBottomOuterRightDown();
	void onBottomOuterRightUp();
	void onBottomOuterRightTap();

	void onRaisedCenterDown();
	void onRaisedCenterUp();
	void onRaisedCenterTap();

	void onLeftBottomDown();
	void onLeftBottomUp();
	void onLeftBottomTap();

	void onLeftTopDown();
	void onLeftTopUp();
	void onLeftTopTap();

	void onSecondTopDown();
	void onSecondTopUp();
	void onSecondTopTap();

	void onRightBottomDown();
	void onRightBottomUp();
	void onRightBottomTap();

	void onRightLowerDown();
	void onRightLowerUp();
	void onRightLowerTap();

	void onRightMiddleDown();
	void onRightMiddleUp();
	void onRightMiddleTap();

	void onRightUpperDown();
	void onRightUpperUp();
	void onRightUpperTap();

	void onRightTopDown();
	void onRightTopUp();
	void onRightTopTap();

	void onViewTap(float x, float y);
}
