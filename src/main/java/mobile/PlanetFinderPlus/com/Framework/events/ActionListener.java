package mobile.PlanetFinderPlus.com.Framework.events;

/**
 * Touch, gesture and button actions of the compass screen. "press" is the finger going down on a
 * control, "tap" the finger leaving it, and "confirm" a completed tap that runs the action.
 */
public interface ActionListener {

	void onZoom(float scale);
	void onRotate(float degrees);
	void onZoomInDown();
	void onZoomInUp();
	void onZoomOutDown();
	void onZoomOutUp();
	void onElevationPeak();

	void selectRightRow(int index);
	void selectLeftRow(int index);
	void pressRightRow(int index);
	void pressLeftRow(int index);
	void selectRightRowUp();
	void selectLeftRowUp();

	void confirmFooter();
	void pressFooter();
	void tapFooter();

	void confirmModeTop();
	void pressModeTop();
	void tapModeTop();
	void confirmModeMiddle();
	void pressModeMiddle();
	void tapModeMiddle();
	void confirmModeBottom();
	void pressModeBottom();
	void tapModeBottom();
	void confirmModeOther();
	void pressModeOther();
	void tapModeOther();

	void confirmMenuButton();
	void pressMenuButton();
	void tapMenuButton();

	void confirmToolbar1();
	void pressToolbar1();
	void tapToolbar1();
	void confirmToolbar2();
	void pressToolbar2();
	void tapToolbar2();
	void confirmToolbar3();
	void pressToolbar3();
	void tapToolbar3();
	void confirmToolbar4();
	void pressToolbar4();
	void tapToolbar4();
	void confirmToolbar5();
	void pressToolbar5();
	void tapToolbar5();
	void confirmToolbar6();
	void pressToolbar6();
	void tapToolbar6();

	void confirmBottomLeft();
	void pressBottomLeft();
	void tapBottomLeft();
	void confirmOther();
	void pressOther();
	void tapBottomRight();
	void confirmBottomMiddle();
	void pressBottomMiddle();
	void tapBottomMiddle();
	void confirmBottomLeftBand();
	void confirmBottomRightBand();
}
