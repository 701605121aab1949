/*
 * Edits a playback window and its step sizes: start and end date and time, a base interval,
 * forward and rewind intervals, and a pause-at-maxima flag. These arrive as intent extras and are
 * held in fields. They go back as result extras when Back is pressed. onCreate reads the extras,
 * defaulting the start to now and the end to twelve hours later, and wires the buttons to listener
 * classes. The start-date listener calls showDialog(0), and onCreateDialog maps ids 0 to 3 to date
 * and time pickers built from the current fields. onResume redraws the four labels from those
 * fields, and onBackPressed bounds the steps before finishing.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import static java.lang.Math.abs;
import static java.lang.Math.signum;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.R;

/**
 * The activity is its own checked-change listener, and onCheckedChanged only acts for the
 * pause-maxima checkbox.
 */
public class CompassPlayerConfigActivity extends Activity implements CompoundButton.OnCheckedChangeListener{

	private Button doneButton;
	private Button startDateButton;
	private Button startTimeButton;
	private Button endDateButton;
	private Button endTimeButton;
	private CheckBox pauseMaximaCheckBox;
	EditText intervalEdit;
	private EditText forwardIntervalEdit;
	private EditText rewindIntervalEdit;
	private TextView startDateText;
	private TextView endDateText;
	private TextView startTimeText;
	private TextView endTimeText;
	/**
	 * Values use Calendar conventions: the month is 0-based (the labels add 1) and the hour runs 0
	 * to 23. They are package-private, so the static spansAtLeastOneStep and other classes in this
	 * package can reach them.
	 */
	int startYear, startMonth, startDate, startHour, startMinute;
	int endYear, endMonth, endDate, endHour, endMinute;
	private boolean pauseMaxima;
	/**
	 * Used once in onCreate: when an end extra is missing, it falls back to the current time
	 * shifted by this many hours.
	 */
	private int endOffsetHours=12;
	/**
	 * The base step is in seconds (spansAtLeastOneStep multiplies it by 1000 to compare with
	 * milliseconds). onBackPressed keeps its magnitude between 10 and 1800.
	 */
	private float maxStep=1800;
	private float minStep=10;
	/**
	 * Forward and rewind steps share these bounds: 60 s to 14400 s, which is four hours.
	 */
	private float maxForwardStep=4*60*60f;
	private float minForwardStep=1*60f;
	
	/**
	 * Checks whether the span between start and end, with the given hour and minute applied
	 * to the start (isStart) or to the end, covers at least one step of the entered interval.
	 */
	static boolean spansAtLeastOneStep(CompassPlayerConfigActivity activity, int hour, int minute, boolean isStart) {
		// The gap is compared with abs, so start and end may be in either order. Example: an
		// interval text of "150" needs at least 150000 ms, so a two-minute span (120000 ms)
		// returns false. Empty or non-numeric text is read as 0, so any span passes.
		Calendar startDateTime = Calendar.getInstance();
		Calendar endDateTime = Calendar.getInstance();
		if (isStart) {
			startDateTime.set(activity.startYear, activity.startMonth, activity.startDate, hour, minute, 0);
			endDateTime.set(activity.endYear, activity.endMonth, activity.endDate, activity.endHour, activity.endMinute, 0);
		} else {
			startDateTime.set(activity.startYear, activity.startMonth, activity.startDate, activity.startHour, activity.startMinute, 0);
			endDateTime.set(activity.endYear, activity.endMonth, activity.endDate, hour, minute, 0);
		}
		return abs(endDateTime.getTimeInMillis() - startDateTime.getTimeInMillis())
				>= (long) (readStep(activity.intervalEdit) * 1000.0F);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so the first drawing shows the values taken from the
		// extras.
		refreshStartDate();
		refreshEndDate();
		refreshStartTime();
		refreshEndTime();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playerconf);
		
		doneButton=(Button)this.findViewById(R.id.playerDoneBt);
		startDateButton = ((Button)findViewById(R.id.playerStartDateBt));
		startTimeButton = ((Button)findViewById(R.id.playerStartTimeBt));
		endDateButton = ((Button)findViewById(R.id.playerEndDateBt));
		endTimeButton = ((Button)findViewById(R.id.playerEndTimeBt));
		
		
		Bundle extras=getIntent().getExtras();
		pauseMaximaCheckBox = (CheckBox) findViewById(R.id.plPauseMaxima);
		// The listener is attached before setChecked. A true extra then reaches pauseMaxima
		// through onCheckedChanged. A false extra leaves both the box and the field at their false
		// defaults.
		pauseMaximaCheckBox.setOnCheckedChangeListener(this);		
		pauseMaximaCheckBox.setChecked(extras.getBoolean("EXTRAPLAYERPAUSEMAXIN", false));
		intervalEdit = (EditText) this.findViewById(R.id.editInterval);
		// When the caller omits a key, the defaults are 150 s for the base step and 3600 s for
		// forward and rewind. Float.toString shows 150 as "150.0".
		intervalEdit.setText(Float.toString(extras.getFloat("EXTRAPLAYERINCRSTEPIN", (float) 150)));
		forwardIntervalEdit = (EditText) this.findViewById(R.id.editForwardInterval);
		forwardIntervalEdit.setText(Float.toString(extras.getFloat("EXTRAPLAYERFORWARDINCRSTEPIN", (float) 60*60)));
		rewindIntervalEdit = (EditText) this.findViewById(R.id.editRewindInterval);
		rewindIntervalEdit.setText(Float.toString(extras.getFloat("EXTRAPLAYERREWINDINCRSTEPIN", (float) 60*60)));
		startDateText = (TextView) this.findViewById(R.id.textStartDate);
		startTimeText = (TextView) this.findViewById(R.id.textStartTime);
		endDateText = (TextView) this.findViewById(R.id.textEndDate);
		endTimeText = (TextView) this.findViewById(R.id.textEndTime);
		
		startDateButton.setOnClickListener(new ShowDatePickerListener(this));
		endDateButton.setOnClickListener(new ShowDialogOnClickListener(this));
		startTimeButton.setOnClickListener(new CompassDialog2Listener(this));
		endTimeButton.setOnClickListener(new CompassDialog3Listener(this));
		doneButton.setOnClickListener(new CompassBackListener(this));
		Calendar c = Calendar.getInstance(); 
		// Each "...IN" key falls back on its own, so a caller can pass some date parts and not
		// others. The result keys drop the "IN" suffix.
		startYear=extras.getInt("EXTRAPLAYERSTARTYEARIN", c.get(Calendar.YEAR));
		startMonth=extras.getInt("EXTRAPLAYERSTARTMONTHIN", c.get(Calendar.MONTH));
		startDate=extras.getInt("EXTRAPLAYERSTARTDATEIN", c.get(Calendar.DATE));
		startHour=extras.getInt("EXTRAPLAYERSTARTHOURIN", c.get(Calendar.HOUR_OF_DAY));
		startMinute=extras.getInt("EXTRAPLAYERSTARTMINUTEIN", c.get(Calendar.MINUTE));
		
		// HOUR arithmetic rolls the date over. For example, a current time of 20:30 gives a
		// default end of 08:30 on the next day.
		c.add(Calendar.HOUR,endOffsetHours);
		endYear=extras.getInt("EXTRAPLAYERENDYEARIN", c.get(Calendar.YEAR));
		endMonth=extras.getInt("EXTRAPLAYERENDMONTHIN", c.get(Calendar.MONTH));
		endDate=extras.getInt("EXTRAPLAYERENDDATEIN", c.get(Calendar.DATE));
		endHour=extras.getInt("EXTRAPLAYERENDHOURIN", c.get(Calendar.HOUR_OF_DAY));
		endMinute=extras.getInt("EXTRAPLAYERENDMINUTEIN", c.get(Calendar.MINUTE));

	}
	
	/**
	 * These are built at construction with this activity and handed to the pickers in
	 * onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new CompassStartDateListener(this);
	private DatePickerDialog.OnDateSetListener endDateListener = new CompassEndDateListener(this);
	private TimePickerDialog.OnTimeSetListener startTimeListener = new CompassStartTimeListener(this);
	private TimePickerDialog.OnTimeSetListener endTimeListener = new CompassEndTimeListener(this);

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		
		case R.id.plPauseMaxima:		
			pauseMaxima=isChecked;
			// CompoundButton only notifies when the state actually changes, so setting the same
			// value here does not call back again.
			pauseMaximaCheckBox.setChecked(isChecked);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.putExtra("EXTRAPLAYERSTARTYEAR", startYear);
		i.putExtra("EXTRAPLAYERSTARTMONTH", startMonth);
		i.putExtra("EXTRAPLAYERSTARTDATE", startDate);
		i.putExtra("EXTRAPLAYERSTARTHOUR", startHour);
		i.putExtra("EXTRAPLAYERSTARTMINUTE", startMinute);
		i.putExtra("EXTRAPLAYERENDYEAR", endYear);
		i.putExtra("EXTRAPLAYERENDMONTH", endMonth);
		i.putExtra("EXTRAPLAYERENDDATE", endDate);
		i.putExtra("EXTRAPLAYERENDHOUR", endHour);
		i.putExtra("EXTRAPLAYERENDMINUTE", endMinute);
		Calendar startDateTime= Calendar.getInstance();
		// The five-argument set keeps the seconds and milliseconds of the moment getInstance was
		// called. These two calendars are only used to decide the direction of the step.
		startDateTime.set(startYear,startMonth,startDate,startHour,startMinute);
		Calendar endDateTime= Calendar.getInstance();
		endDateTime.set(endYear,endMonth,endDate,endHour,endMinute);
		
		
		// Empty or non-numeric text is read as 0, which the bounds below raise to the minimum step.
		Float inputedIncrstep= readStep(intervalEdit);
		Float incrstep= new Float(inputedIncrstep);

		
		//step size non-0; negative only for a window whose end is before its start
		if(abs(incrstep)<minStep)
			incrstep=(incrstep<0 ? -1 : 1)*minStep;
		// Large magnitudes are capped with the sign kept: 2000 becomes 1800 and -3000 becomes
		// -1800.
		if (abs(incrstep)> maxStep)
			incrstep=signum(incrstep)*maxStep;
		// Calendar.compareTo returns 1 when the start is after the end. Example: start after end
		// with a step of 150 gives true != false, so the step becomes -150. Start before end with
		// -150 gives false != true, so it becomes 150. Equal times count as forward and keep a
		// positive step.
		if((startDateTime.compareTo(endDateTime)==1) != (signum(incrstep)<0))
			incrstep=-incrstep;
		i.putExtra("EXTRAPLAYERINCRSTEP", incrstep);
		
		// The forward and rewind steps are clamped without sign handling: 30 becomes 60 and 20000
		// becomes 14400. Both are always sent as positive values.
		Float inputedFFIncrstep= readStep(forwardIntervalEdit);
		Float ffIncrstep= clampForwardInterval(inputedFFIncrstep);
		i.putExtra("EXTRAPLAYERFORWARDINCRSTEP", ffIncrstep);
		
		Float inputedFRIncrstep= readStep(rewindIntervalEdit);
		Float rIncrstep= clampForwardInterval(inputedFRIncrstep);
		i.putExtra("EXTRAPLAYERREWINDINCRSTEP", rIncrstep);
		i.putExtra("EXTRAPLAYERPAUSEMAX", pauseMaxima);
		// setResult must come before finish so the caller receives RESULT_OK with these extras.
		setResult(RESULT_OK, i);
		finish();
	}

	final void refreshStartDate()
	{
        // Builds a year-month-day label. Month 0 and day 7 give "-01-07" after the year.
        startDateText.setText(
        	new StringBuilder()
        		.append(startYear).append("-")
        		.append(padTwoDigits(startMonth + 1)).append("-")
        		.append(padTwoDigits(startDate)));
	}
	
	final void refreshEndDate()
	{
	    endDateText.setText(
	    	new StringBuilder()
	    		.append(endYear).append("-")
	    		.append(padTwoDigits(endMonth + 1)).append("-")
	    		.append(padTwoDigits(endDate)));
	}
	
	final void refreshStartTime()
	{
	    // Builds a 24-hour "HH:mm" label from the stored fields. For example, hour 9 and minute 5
	    // give "09:05".
	    startTimeText.setText(
	    	new StringBuilder()
	    	    .append(padTwoDigits(startHour)).append(":")
	    		.append(padTwoDigits(startMinute)));
	}
	
	final void refreshEndTime()
	{
	    endTimeText.setText(
	    	new StringBuilder()
	    	    .append(padTwoDigits(endHour)).append(":")
	    		.append(padTwoDigits(endMinute)));
	}
	

	/**
	 * Pads single digits for labels: 7 gives "07" and 12 gives "12". Inputs are month, day, hour
	 * and minute values, which are never negative.
	 */
	private static String padTwoDigits(int number)
	{
		return (number >= 10) ? String.valueOf(number) : "0" + String.valueOf(number);
	}
	/**
	 * Float parsing trims surrounding whitespace and accepts text like "150.0". Text that does not
	 * parse gives 0 instead of throwing.
	 */
	private static Float readStep(TextView field) {
		try {
			return new Float(field.getText().toString());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}
	/**
	 * Works on a copy and applies the lower bound before the upper one. Any value ends up between
	 * minForwardStep and maxForwardStep.
	 */
	private Float clampForwardInterval(Float inputedFFIncrstep) {
		Float ffIncrstep= new Float(inputedFFIncrstep);
		if(ffIncrstep < minForwardStep)
			ffIncrstep=minForwardStep;
		if(ffIncrstep > maxForwardStep)
			ffIncrstep=maxForwardStep;
		return ffIncrstep;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case 0:
				dialog = new DatePickerDialog(this, startDateListener, startYear, startMonth, startDate);
				break;
			case 1:
				dialog = new DatePickerDialog(this, endDateListener, endYear, endMonth, endDate);
				break;
			case 2:
				//noinspection deprecation
				dialog = new TimePickerDialog(this, startTimeListener, startHour, startMinute, false);
				break;
			case 3:
				//noinspection deprecation
				dialog = new TimePickerDialog(this, endTimeListener, endHour, endMinute, false);
				break;
			default:
				dialog = null;
				break;
		}
		return dialog;
	}

}
