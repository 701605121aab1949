/*
 * Builds and holds the Android Paint objects and color filters used to draw a compass display, in
 * a normal color scheme and a red-filtered night scheme. The constructor creates the shared
 * LightingColorFilter fields and two vertical gradients, then builds the color scheme.
 * CreateNightPaints and CreateColorPaints each replace every paint field with new Paint objects,
 * while the four indicator methods only swap the color filter on the existing indicator paints.
 * The static helpers map a number or a spectral letter to a newly allocated LightingColorFilter.
 * The static cellSize is shared by all instances.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.graphics.BlurMaskFilter;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public final class CompassPaints 
{	
	/**
	 * Pixel dimension that every text size and ring stroke width is scaled from; it is set once in
	 * the constructor, so later calls to either Create method reuse the same value.
	 */
	private int size;
	/**
	 * Both gradients are built once in the constructor and attached again each time
	 * CreateColorPaints runs, so they must exist before that method is first called.
	 */
	private LinearGradient topGradient;
	private LinearGradient bottomGradient;
	public LightingColorFilter redFilter;
	public LightingColorFilter greenFilter;
	/**
	 * SOLID blur keeps the shape's interior opaque and adds a blur of radius 12 outside its edge;
	 * it is created at field initialization and never rebuilt here.
	 */
	public BlurMaskFilter glowFilter = new BlurMaskFilter(12, BlurMaskFilter.Blur.SOLID);
	public LightingColorFilter dimGreenFilter;
	public LightingColorFilter blueFilter;
	private LightingColorFilter brightGreenFilter;
	public Paint textRightPaint;
	private LightingColorFilter grayFilter;	
	/**
	 * Static, so one value is shared by every instance and overwritten by each constructor call;
	 * the last CompassPaints constructed decides it.
	 */
	public static int cellSize;	
	private LightingColorFilter greenHighlightFilter;
	public Paint blackTextPaint;
	public Paint greenTextPaint;

	public Paint centerTextPaint;
	
	public Paint textCenterPaint;
	
	public Paint textRightFillPaint;

	public Paint smallTextCenterPaint;
	public Paint textLeftPaint;
	public Paint textLeftDarkPaint;
	
	public Paint outerRingPaint;
	public Paint innerRingPaint;
	public Paint tickPaint;
	public Paint backgroundPaint;
	public Paint darkBackgroundPaint;
	public Paint labelPaint;
	public Paint outlinePaint;
	public Paint leftTextPaint;
	
	public Paint gradientPaintBottom;
	public Paint gradientPaintTop;
	public Paint ringFillPaint;
	public Paint accentPaint;
	public Paint leftIndicatorPaint;
	public Paint rightIndicatorPaint;
	
	/**
	 * y is the vertical extent of both gradients, which run from 0 to y; MIRROR tiling reflects
	 * the gradient beyond that range instead of clamping. The filters and gradients must be
	 * assigned before CreateColorPaints runs, since it attaches the gradients as shaders and sets
	 * grayFilter, greenFilter and brightGreenFilter on paints; reversing the order would leave
	 * those null.
	 */
	public CompassPaints(int size, int y)
	{
		redFilter = new LightingColorFilter(0xffff0000, 0x00000000);
		greenFilter = new LightingColorFilter(0xff33ff00, 0x00000000);
		dimGreenFilter = new LightingColorFilter(0xff33ff00, 0x00000000);
		blueFilter = new LightingColorFilter(0xff23ac01, 0x00000000);
		brightGreenFilter = new LightingColorFilter(0xff00ff00, 0x00000000);
		grayFilter = new LightingColorFilter(0xffd5d5d5, 0x00000000);
		greenHighlightFilter = new LightingColorFilter(0xff00ff00, 0x00000000);
		this.size = size;
		// Float division and then truncation, e.g. size 800 gives 20 and size 820 gives 20 (20.5
		// truncated); any size below 40 gives 0.
		CompassPaints.cellSize = (int) (size / 40f);
		topGradient = new LinearGradient(0, 0, 0, y, 0xFF000000, 0xFFF34822, android.graphics.Shader.TileMode.MIRROR);
		bottomGradient = new LinearGradient(0, 0, 0, y, 0xFF000000, 0xFF00a7d1, android.graphics.Shader.TileMode.MIRROR);		
		CreateColorPaints();		
	}
	
	// Builds all paints tinted red for night vision
	public final void CreateNightPaints()
	{
		// Every paint field gets a fresh object, so code that kept a reference from before the
		// switch still holds the old settings; drawing code should read the fields again after the
		// scheme changes.
		backgroundPaint = new Paint();
		darkBackgroundPaint = new Paint();
		gradientPaintBottom = new Paint();
		gradientPaintTop = new Paint();
		ringFillPaint = new Paint();
		accentPaint = new Paint();
		leftIndicatorPaint = new Paint();
		rightIndicatorPaint = new Paint();
		
		textCenterPaint = new Paint();
		// setColor with a zero alpha byte followed by setAlpha(255) gives an opaque color; without
		// the setAlpha call the paint would be fully transparent. The same pair appears on every
		// text and ring paint below.
		textCenterPaint.setColor(0x00999999);
		textCenterPaint.setAlpha(255);
		textCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textCenterPaint.setStrokeWidth(2.0f);
		// size / 18 is integer division before conversion to float, e.g. size 800 gives 44, not
		// 44.44; the same truncation applies to the /20, /24, /30 and /32 sizes.
		textCenterPaint.setTextSize(size / 18);
		textCenterPaint.setTextAlign(Paint.Align.CENTER);

		textRightPaint = new Paint();
		textRightPaint.setColor(0x0033ff00);
		textRightPaint.setAlpha(255);
		textRightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textRightPaint.setStrokeWidth(2.0f);
		textRightPaint.setTextSize(size / 18);
		textRightPaint.setTextAlign(Paint.Align.RIGHT);		
		
		smallTextCenterPaint = new Paint();
		smallTextCenterPaint.setColor(0x00999999);
		smallTextCenterPaint.setAlpha(255);
		smallTextCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		smallTextCenterPaint.setStrokeWidth(2.0f);
		smallTextCenterPaint.setTextSize(size / 24);
		smallTextCenterPaint.setTextAlign(Paint.Align.CENTER);

		textLeftPaint = new Paint();
		textLeftPaint.setColor(0x00999999);
		textLeftPaint.setAlpha(255);
		textLeftPaint.setStyle(Paint.Style.FILL);
		textLeftPaint.setTextSize(size / 20);
		textLeftPaint.setTextAlign(Paint.Align.LEFT);
		
		textLeftDarkPaint = new Paint();
		textLeftDarkPaint.setColor(0x00191919);
		textLeftDarkPaint.setAlpha(255);
		textLeftDarkPaint.setStyle(Paint.Style.FILL);
		textLeftDarkPaint.setTextSize(size / 20);
		textLeftDarkPaint.setTextAlign(Paint.Align.LEFT);

		textRightFillPaint = new Paint();
		textRightFillPaint.setColor(0x00999999);
		textRightFillPaint.setAlpha(255);
		textRightFillPaint.setStyle(Paint.Style.FILL);
		textRightFillPaint.setTextSize(size / 20);
		textRightFillPaint.setTextAlign(Paint.Align.RIGHT);		
		
		outerRingPaint = new Paint();
		outerRingPaint.setColor(0x00a8a8a8);
		outerRingPaint.setAlpha(255);
		outerRingPaint.setStyle(Paint.Style.STROKE);
		// The stroke width is a fixed fraction of the half size, e.g. size 800 gives 0.0747 * 400
		// ≈ 29.87 pixels; the inner ring below uses a factor five times smaller, ≈ 5.97 pixels for
		// the same size.
		outerRingPaint.setStrokeWidth((float) (0.07466666847467422 * size / 2.0));
		
		innerRingPaint = new Paint();
		innerRingPaint.setColor(0x00717374);
		innerRingPaint.setAlpha(255);
		innerRingPaint.setStyle(Paint.Style.STROKE);
		innerRingPaint.setStrokeWidth((float) (0.014933333173394202 * size / 2.0));
		
		tickPaint = new Paint();
		tickPaint.setColor(0x00e8e9e7);
		tickPaint.setAlpha(255);
		tickPaint.setStrokeWidth(1.0f);
		tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		tickPaint.setTextSize(size / 30);
		tickPaint.setTextAlign(Paint.Align.CENTER);
		
		labelPaint = new Paint();
		labelPaint.setColor(0x00999999);
		labelPaint.setAlpha(255);
		labelPaint.setStrokeWidth(1.0f);
		labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		labelPaint.setTextSize(size / 30);
		labelPaint.setTextAlign(Paint.Align.CENTER);	

		outlinePaint = new Paint();
		outlinePaint.setColor(0x00999999);
		outlinePaint.setAlpha(255);
		outlinePaint.setStrokeWidth(1.0f);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setTextSize(size / 30);
		outlinePaint.setTextAlign(Paint.Align.CENTER);		
		
		centerTextPaint = new Paint();
		centerTextPaint.setColor(0x00999999);
		centerTextPaint.setAlpha(255);
		centerTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		centerTextPaint.setStrokeWidth(0.0f);
		centerTextPaint.setTextSize(size / 32);
		centerTextPaint.setTextAlign(Paint.Align.CENTER);
		
		leftTextPaint = new Paint();
		leftTextPaint.setColor(0x00191919);
		leftTextPaint.setAlpha(255);
		leftTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		leftTextPaint.setStrokeWidth(0.0f);
		leftTextPaint.setTextSize(size / 32);
		leftTextPaint.setTextAlign(Paint.Align.LEFT);
		
		blackTextPaint = new Paint();
		blackTextPaint.setColor(0x00000000);
		blackTextPaint.setAlpha(255);
		blackTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		blackTextPaint.setStrokeWidth(0.0f);
		blackTextPaint.setTextSize(size / 32);
		blackTextPaint.setTextAlign(Paint.Align.LEFT);

		greenTextPaint = new Paint();
		greenTextPaint.setColor(0x0033ff00);
		greenTextPaint.setAlpha(255);
		greenTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		greenTextPaint.setStrokeWidth(0.0f);
		greenTextPaint.setTextSize(size / 32);
		greenTextPaint.setTextAlign(Paint.Align.LEFT);		

		// Every paint, including the ones with no color set, gets the same redFilter.
		// LightingColorFilter multiplies each RGB channel by the matching channel of its first
		// argument and adds the second, here zero, and it leaves alpha unchanged.
		backgroundPaint.setColorFilter(redFilter);
		darkBackgroundPaint.setColorFilter(redFilter);
		ringFillPaint.setColorFilter(redFilter);
		accentPaint.setColorFilter(redFilter);
		leftIndicatorPaint.setColorFilter(redFilter);
		rightIndicatorPaint.setColorFilter(redFilter);
		tickPaint.setColorFilter(redFilter);
		outerRingPaint.setColorFilter(redFilter);
		innerRingPaint.setColorFilter(redFilter);
		labelPaint.setColorFilter(redFilter);
		outlinePaint.setColorFilter(redFilter);
		leftTextPaint.setColorFilter(redFilter);
		blackTextPaint.setColorFilter(redFilter);
		greenTextPaint.setColorFilter(redFilter);
		textCenterPaint.setColorFilter(redFilter);
		centerTextPaint.setColorFilter(redFilter);
		textRightPaint.setColorFilter(redFilter);
		smallTextCenterPaint.setColorFilter(redFilter);
		textLeftPaint.setColorFilter(redFilter);
		textLeftDarkPaint.setColorFilter(redFilter);
		textRightFillPaint.setColorFilter(redFilter);
		gradientPaintTop.setColorFilter(redFilter);
		gradientPaintBottom.setColorFilter(redFilter);
	}
	
    public final void CreateColorPaints() 
    {
		backgroundPaint = new Paint();
		darkBackgroundPaint = new Paint();
		gradientPaintBottom = new Paint();
		// The gradients from the constructor are reused, not rebuilt, so changing y requires a new
		// CompassPaints instance.
		gradientPaintBottom.setShader(bottomGradient);
		gradientPaintTop = new Paint();
		gradientPaintTop.setShader(topGradient);
		ringFillPaint = new Paint();
		accentPaint = new Paint();
		leftIndicatorPaint = new Paint();
		rightIndicatorPaint = new Paint();
		
		textCenterPaint = new Paint();
		textCenterPaint.setColor(0x0033ff00);
		textCenterPaint.setAlpha(255);
		textCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textCenterPaint.setStrokeWidth(2.0f);
		textCenterPaint.setTextSize(size / 18);
		textCenterPaint.setTextAlign(Paint.Align.CENTER);

		textRightPaint = new Paint();
		textRightPaint.setColor(0x0033ff00);
		textRightPaint.setAlpha(255);
		textRightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textRightPaint.setStrokeWidth(2.0f);
		textRightPaint.setTextSize(size / 18);
		textRightPaint.setTextAlign(Paint.Align.RIGHT);		
		
		smallTextCenterPaint = new Paint();
		smallTextCenterPaint.setColor(0x0033ff00);
		smallTextCenterPaint.setAlpha(255);
		smallTextCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		smallTextCenterPaint.setStrokeWidth(2.0f);
		smallTextCenterPaint.setTextSize(size / 24);
		smallTextCenterPaint.setTextAlign(Paint.Align.CENTER);

		textLeftPaint = new Paint();
		textLeftPaint.setColor(0x00ffffff);
		textLeftPaint.setAlpha(255);
		textLeftPaint.setStyle(Paint.Style.FILL);
		textLeftPaint.setTextSize(size / 20);
		textLeftPaint.setTextAlign(Paint.Align.LEFT);
		
		textLeftDarkPaint = new Paint();
		textLeftDarkPaint.setColor(0x00191919);
		textLeftDarkPaint.setAlpha(255);
		textLeftDarkPaint.setStyle(Paint.Style.FILL);
		textLeftDarkPaint.setTextSize(size / 20);
		textLeftDarkPaint.setTextAlign(Paint.Align.LEFT);

		textRightFillPaint = new Paint();
		textRightFillPaint.setColor(0x0033ff00);
		textRightFillPaint.setAlpha(255);
		textRightFillPaint.setStyle(Paint.Style.FILL);
		textRightFillPaint.setTextSize(size / 20);
		textRightFillPaint.setTextAlign(Paint.Align.RIGHT);		
		
		outerRingPaint = new Paint();
		outerRingPaint.setColor(0x00a8a8a8);
		outerRingPaint.setAlpha(255);
		outerRingPaint.setStyle(Paint.Style.STROKE);
		outerRingPaint.setStrokeWidth((float) (0.07466666847467422 * size / 2.0));
		
		innerRingPaint = new Paint();
		innerRingPaint.setColor(0x00717374);
		innerRingPaint.setAlpha(255);
		innerRingPaint.setStyle(Paint.Style.STROKE);
		innerRingPaint.setStrokeWidth((float) (0.014933333173394202 * size / 2.0));
		
		tickPaint = new Paint();
		tickPaint.setColor(0x00e8e9e7);
		tickPaint.setAlpha(255);
		tickPaint.setStrokeWidth(1.0f);
		tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		tickPaint.setTextSize(size / 30);
		tickPaint.setTextAlign(Paint.Align.CENTER);
		
		labelPaint = new Paint();
		labelPaint.setColor(0x00999999);
		labelPaint.setAlpha(255);
		labelPaint.setStrokeWidth(1.0f);
		labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		labelPaint.setTextSize(size / 30);
		labelPaint.setTextAlign(Paint.Align.CENTER);	

		outlinePaint = new Paint();
		outlinePaint.setColor(0x00999999);
		outlinePaint.setAlpha(255);
		outlinePaint.setStrokeWidth(1.0f);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setTextSize(size / 30);
		outlinePaint.setTextAlign(Paint.Align.CENTER);		
		
		centerTextPaint = new Paint();
		centerTextPaint.setColor(0x00999999);
		centerTextPaint.setAlpha(255);
		centerTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		centerTextPaint.setStrokeWidth(0.0f);
		centerTextPaint.setTextSize(size / 32);
		centerTextPaint.setTextAlign(Paint.Align.CENTER);
		
		leftTextPaint = new Paint();
		leftTextPaint.setColor(0x00191919);
		leftTextPaint.setAlpha(255);
		leftTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		leftTextPaint.setStrokeWidth(0.0f);
		leftTextPaint.setTextSize(size / 32);
		leftTextPaint.setTextAlign(Paint.Align.LEFT);
		
		blackTextPaint = new Paint();
		blackTextPaint.setColor(0x00000000);
		blackTextPaint.setAlpha(255);
		blackTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		blackTextPaint.setStrokeWidth(0.0f);
		blackTextPaint.setTextSize(size / 32);
		blackTextPaint.setTextAlign(Paint.Align.LEFT);

		greenTextPaint = new Paint();
		greenTextPaint.setColor(0x0033ff00);
		greenTextPaint.setAlpha(255);
		greenTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		greenTextPaint.setStrokeWidth(0.0f);
		greenTextPaint.setTextSize(size / 32);
		greenTextPaint.setTextAlign(Paint.Align.LEFT);

		// A null filter makes a paint draw its own color. Four fill paints get tint filters
		// instead, and the two indicator paints start at grayFilter, the same state that
		// resetLeftIndicator and resetRightIndicator restore in color mode.
		backgroundPaint.setColorFilter(null);
		darkBackgroundPaint.setColorFilter(null);
		ringFillPaint.setColorFilter(greenFilter);
		accentPaint.setColorFilter(brightGreenFilter);
		leftIndicatorPaint.setColorFilter(grayFilter);
		rightIndicatorPaint.setColorFilter(grayFilter);
		tickPaint.setColorFilter(null);
		outerRingPaint.setColorFilter(null);
		innerRingPaint.setColorFilter(null);
		labelPaint.setColorFilter(null);
		outlinePaint.setColorFilter(null);
		centerTextPaint.setColorFilter(null);
		leftTextPaint.setColorFilter(null);
		blackTextPaint.setColorFilter(null);
		greenTextPaint.setColorFilter(null);
		textCenterPaint.setColorFilter(null);
		textRightPaint.setColorFilter(null);		
		smallTextCenterPaint.setColorFilter(null);
		textLeftPaint.setColorFilter(null);
		textLeftDarkPaint.setColorFilter(null);
		textRightFillPaint.setColorFilter(null);
		gradientPaintTop.setColorFilter(null);
		gradientPaintBottom.setColorFilter(null);
    }
    
    /**
     * Mutates the current leftIndicatorPaint rather than replacing it, so it must be called after
     * any Create method, which would otherwise overwrite the change. In night mode it keeps
     * redFilter, so a highlight and a reset look the same there.
     */
    public final void highlightLeftIndicator(boolean nightMode) 
    {
    	if (nightMode) 
    	{
    		leftIndicatorPaint.setColorFilter(redFilter);
    		return;
    	}
    	leftIndicatorPaint.setColorFilter(greenHighlightFilter);
    }
    
    /**
     * Restores the state set by the Create methods: redFilter in night mode, grayFilter otherwise.
     */
    public final void resetLeftIndicator(boolean nightMode)
    {
    	if (nightMode) 
    	{
    		leftIndicatorPaint.setColorFilter(redFilter);
    		return;
    	}
    	leftIndicatorPaint.setColorFilter(grayFilter);
    } 

    /**
     * Mirrors highlightLeftIndicator for the right indicator paint.
     */
    public final void highlightRightIndicator(boolean nightMode)
    {
    	if (nightMode) 
    	{
    		rightIndicatorPaint.setColorFilter(redFilter);
    		return;
    	}
    	rightIndicatorPaint.setColorFilter(greenHighlightFilter);
    }
    
    /**
     * Mirrors resetLeftIndicator for the right indicator paint.
     */
    public final void resetRightIndicator(boolean nightMode)
    {
    	if (nightMode) 
    	{
    		rightIndicatorPaint.setColorFilter(redFilter);
    		return;
    	}
    	rightIndicatorPaint.setColorFilter(grayFilter);
    }
    
    /**
     * Computes 0.5 * (1 - (1.46 + f) / 1.96) + 0.5 and clamps it to [0.5, 1]; the result falls as
     * f rises. For example, f = 0 gives 1 - 0.7449 = 0.2551 and then 0.6276. f = 0.5 makes the
     * ratio exactly 1 and gives 0.5, so any f ≥ 0.5 returns 0.5. Any f ≤ -1.46 reaches the upper
     * clamp at 1.
     */
    public static float computeRedShift(float f)
    {
    	float red = 1.46f;
    	float blue = 0.50f;
    	float green = 1.0f;
    	float alpha = 0.50f;
    	float redshift = red + f;
    	float spectrum = green - redshift / (red + blue);
    	float output = alpha * spectrum + alpha;
    	return Math.min(green, Math.max(output, 0.5f));
    }
    
    /**
     * Computes 0.5 * (1 + (f - 0.9) / 0.4) + 0.5 and clamps it to [0.5, 1]; the result rises with
     * f, unlike computeRedShift. For example, f = 0.9 gives 1.0, f = 0.7 gives spectrum 0.5 and a
     * result of 0.75, and f = 0.5 gives 0.5. Values below 0.5 or above 0.9 are held at those
     * bounds.
     */
    public static float computeBlueShift(float f)
    {
    	float blue = -0.39999998f;
    	float green = 0.90f;
    	float red = 0.50f;
    	float no = 1.0f;
    	float redshift = f - green;
    	float spectrum = 1f - redshift / (blue); // 1 - ((f - 0.90) / -0.39999998)
    	float size = (float) (red * spectrum + red);
    	return Math.min(no, Math.max(size, red));
    }
        
    /**
     * Returns a new filter on every call, so callers that draw often allocate each time. A null or
     * empty type, and any unrecognized letter, get the same multiplier as "G". The zero alpha byte
     * in each multiplier has no effect because the filter ignores alpha.
     */
    public static LightingColorFilter spectralTypeFilter(String type)
    {
    	int blue = 0;
    	LightingColorFilter filter = null;
    	
    	if (type == null || type.length() == 0) 
    	{
    		filter = new LightingColorFilter(0x00ffff00, blue);
    		return filter;
    	}
    	
    	// Only the first character is matched, and the match is case-sensitive: "K5V" is treated
    	// as "K", but "k" falls to the default branch.
    	type = type.substring(0, 1);
    	if(type.equals("O"))
    	{
    		filter = new LightingColorFilter(0x009bb0ff, blue);
    	}
    	else if(type.equals("B"))
    	{
    		filter = new LightingColorFilter(0x00bbccff, blue);
    	}
    	else if(type.equals("A"))
    	{
    		filter = new LightingColorFilter(0x00fbf8ff, blue);
    	}
    	else if(type.equals("F"))
    	{
    		filter = new LightingColorFilter(0x00ffffed, blue);
    	}
    	else if(type.equals("G"))
    	{
    		filter = new LightingColorFilter(0x00ffff00, blue);
    	}
    	else if(type.equals("K"))
    	{
    		filter = new LightingColorFilter(0x00ff9833, blue);
    	}
    	else if(type.equals("M"))
    	{
    		filter = new LightingColorFilter(0x00ff0000, blue);
    	}
    	else
    	{
    		filter = new LightingColorFilter(0x00ffff00, blue);
    	}
    	return filter;
    }

	/**
	 * Picks one of six multipliers by half-open bands: below 200, [200,250), [250,300), [300,400),
	 * [400,500), and 500 or more. For example, 275 takes the third branch. The lower-bound tests
	 * repeat what the previous branch already excluded, so the first true test decides.
	 */
	public static LightingColorFilter rangeColorFilter(int value) 
	{
		int factor = 0;
		LightingColorFilter filterOrdered=null;
		if (value < 200) {
			filterOrdered = new LightingColorFilter(
					0x00fefdfc,
					factor);
		} else if (value >= 200 && value < 250) {
			filterOrdered = new LightingColorFilter(
					0x00fef8df,
					factor);
		} else if (value >= 250 && value < 300) {
			filterOrdered = new LightingColorFilter(
					0x00feefaf,
					factor);
		} else if (value >= 300 && value < 400) {
			filterOrdered = new LightingColorFilter(
					0x00fee364,
					factor);
		} else if (value >= 400 && value < 500) {
			filterOrdered = new LightingColorFilter(
					0x00fedd41,
					factor);
		} else {
			filterOrdered = new LightingColorFilter(
					0x00fed92e,
					factor);
		}
		return filterOrdered;
	}

	/**
	 * Picks one of eight multipliers by half-open bands whose cut points are 6.6, 7.0, 7.5, 8,
	 * 8.5, 9.0 and 11.0. For example, 7.2 takes the third branch and 10 the seventh. NaN fails
	 * every comparison and reaches the final branch, the same as values of 11 or more.
	 */
	public static LightingColorFilter magnitudeColorFilter(float magpick) 
	{	
		int factor = 0;
		LightingColorFilter filterOrdered=null;
		if (magpick < 6.6f) {
			filterOrdered = new LightingColorFilter(
					0x00f99d91,
					factor);
		} else if (magpick >= 6.6f && magpick < 7.0f) {
			filterOrdered = new LightingColorFilter(
					0x00fa8378,
					factor);
		} else if (magpick >= 7.0f && magpick < 7.5f) {
			filterOrdered = new LightingColorFilter(
					0x00fa5750,
					factor);
		} else if (magpick >= 7.5f && magpick < 8f) {
			filterOrdered = new LightingColorFilter(
					0x00fb3330,
					factor);
		} else if (magpick >= 8f && magpick < 8.5) {
			filterOrdered = new LightingColorFilter(
					0x00fc1817,
					factor);
		} else if (magpick >= 8.5f && magpick < 9.0f) {
			filterOrdered = new LightingColorFilter(
					0x00fd1817,
					factor);
		} else if (magpick >= 9.0f && magpick < 11.0f) {
			filterOrdered = new LightingColorFilter(
					0x00fe0605,
					factor);
		} else {
			filterOrdered = new LightingColorFilter(
					0x00ff0303,
					factor);
		}
		return filterOrdered;
	}
}
