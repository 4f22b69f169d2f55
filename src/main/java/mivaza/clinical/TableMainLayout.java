/*
 * Builds a frozen-header patient table from a JSON array. A fixed corner cell (table A), a header
 * row that scrolls sideways (B), a column of patient IDs that scrolls vertically (C) and a body
 * that scrolls both ways (D) are placed in this RelativeLayout by view id. The constructor parses
 * the array into Patient objects, then builds views in a fixed order: header rows first, then
 * their measured widths in headerCellsWidth, which size the body cells, then row heights evened
 * out between paired rows. Two scroll-view subclasses copy each scroll offset to their partner,
 * which they pick by tag string, so B follows D horizontally and C and D move together vertically.
 */
package mivaza.clinical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class TableMainLayout extends RelativeLayout {

	final public String TAG = "TableMainLayout.java";
	Context context;
	TableLayout tableA, tableB, tableC, tableD;
	HorizontalScrollView horizontalScrollViewB, horizontalScrollViewD;
	ScrollView scrollViewC, scrollViewD;
	/**
	 * Filled once in the constructor; each entry gives one row in C and one in D, at the same
	 * index.
	 */
	List<Patient> patientObjects;
	
	String[] headers = {
            "Patient ID",
            "Patient Name",
            "Action"};
	
	/**
	 * One width per header: index 0 for table A's single column and 1 and 2 for table B's columns.
	 * All are zero until getTableRowHeaderCellWidth runs, so body cells built before that would
	 * get a fixed width of 0.
	 */
	int[] headerCellsWidth = new int[headers.length];
	
	@SuppressWarnings("deprecation")
	public TableMainLayout(Context context, JSONArray jsonArray) {
		super(context);
		
		patientObjects = patientObjects(jsonArray);
		this.context = context;

		initComponents();

		// Ids and tags must be set before addComponentToMainLayout and before any scrolling,
		// because the layout rules refer to the ids and the scroll callbacks read the tags.
		setComponentsId();

		setScrollViewAndHorizontalScrollViewTag();

		horizontalScrollViewB.addView(tableB);
		scrollViewC.addView(tableC);

		// D is nested in both scroll views, vertical outside and horizontal inside, so it scrolls
		// both ways while B and C each scroll along one axis.
		scrollViewD.addView(horizontalScrollViewD);

		horizontalScrollViewD.addView(tableD);

		addComponentToMainLayout();

		setBackgroundColor(getResources().getColor(R.color.background));
		
		// The order below matters: widths are measured from the header rows, body cells take those
		// widths, tableRowForTableD counts table B's header cells, and row heights can only be
		// matched once both body tables are filled.
		addTableRowToTableA();
		addTableRowToTableB();
		resizeHeaderHeight();
		getTableRowHeaderCellWidth();
		generateTableC_AndTable_D();
        resizeBodyTableRowHeight();
	}
	
	/**
	 * Turns each JSON object into a Patient. An entry missing any key read here, or whose ID or
	 * AGE is not a number, throws JSONException, which is printed and that entry is skipped, so
	 * the list can be shorter than the array; an empty array gives an empty list.
	 */
	private List<Patient> patientObjects(JSONArray jsonArray) {
		String dob;
		Boolean mobVerified;
		List<Patient> patientObjects = new ArrayList<Patient>();
        for(int i=0; i<=jsonArray.length()-1 ; i++){
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
				dob = obj.getString("DOB");
				// Boolean.valueOf gives true only for the text "true" in any letter case, and
				// false for every other string.
				mobVerified = Boolean.valueOf(obj.getString("MOB_VERIFIED"));
				Patient patient = new Patient(
						obj.getInt("ID"),
						obj.getString("NAME"),
						obj.getInt("AGE"),
						dob,
						obj.getString("GENDER"),
						obj.getString("LANG"),
						obj.getString("PRIM_MOB"),
						mobVerified,
						obj.getString("ALT_MOB"),
						obj.getString("DATE_OF_CATCH"),
						obj.getString("THER_INI_DATE"),
						obj.getString("DR_NAME"),
						obj.getString("HOSP_NAME"),
						obj.getString("ADDRESS"),
						obj.getString("CITY"),
						obj.getString("ZIP_CODE"),
						obj.getString("PHONE_1"),
						obj.getString("PHONE_2"),
						obj.getString("ORG_NAME"),
						obj.getString("CLINIT_LEAD"),
						obj.getString("INIT_CS"),
						obj.getString("ASM"),
						obj.getString("CS"),
						obj.getString("ASM_FOLLOW")
				);
				patientObjects.add(patient);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		return patientObjects;
	}

	private void initComponents() {

		tableA = new TableLayout(context);
		tableB = new TableLayout(context);
		tableC = new TableLayout(context);
		tableD = new TableLayout(context);

		// The subclasses are what keep paired panes in step; plain scroll views would scroll
		// independently.
		horizontalScrollViewB = new MyHorizontalScrollView(context);
		horizontalScrollViewD = new MyHorizontalScrollView(context);

		scrollViewC = new MyScrollView(context);
		scrollViewD = new MyScrollView(context);

		tableA.setBackgroundColor(getResources().getColor(R.color.tablescrollheader));
		horizontalScrollViewB.setBackgroundColor(Color.LTGRAY);
	}

	private void setComponentsId() {

		// Ids only need to be distinct among this RelativeLayout's children so its RIGHT_OF and
		// BELOW rules can find them; horizontalScrollViewD gets none because it sits inside
		// scrollViewD.
		tableA.setId(1);
		horizontalScrollViewB.setId(2);
		scrollViewC.setId(3);
		scrollViewD.setId(4);

	}

	private void setScrollViewAndHorizontalScrollViewTag() {
		// These exact strings are compared, ignoring case, in the onScrollChanged overrides to
		// choose the partner to move; a missing tag makes getTag().toString() throw there.
		horizontalScrollViewB.setTag("horizontal scroll view b");
		horizontalScrollViewD.setTag("horizontal scroll view d");
		scrollViewC.setTag("scroll view c");
		scrollViewD.setTag("scroll view d");
	}

	/**
	 * add table a to main layout meaning to put the table to the most top left position<br>
	 * add horizontal scroll view B to the right of table a meaning to put it to most top right position<br>
	 * add scroll view to the bottom of table a meaning to put it immediately below a<br>
	 * add scroll view d to the right of scroll view c and the bottom of horizontal scroll view b.
	 */
	private void addComponentToMainLayout() {

        // add horizontal scroll view B to the right of table a
		LayoutParams componentBRelativeLayoutParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		componentBRelativeLayoutParam.addRule(RelativeLayout.RIGHT_OF,
				tableA.getId());

		// add scroll view c below table a
		LayoutParams componentCRelativeLayoutParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		componentCRelativeLayoutParam.addRule(RelativeLayout.BELOW,
				tableA.getId());

		// add scroll view d to the right of scroll view c and
		// below horizontal scroll view b
		LayoutParams componentDRelativeLayoutParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		componentDRelativeLayoutParam.addRule(RelativeLayout.RIGHT_OF,
				scrollViewC.getId());
		componentDRelativeLayoutParam.addRule(RelativeLayout.BELOW,
				horizontalScrollViewB.getId());

		// Table A is added with default params, so it sits at the top-left corner.
		addView(tableA);
		addView(horizontalScrollViewB, componentBRelativeLayoutParam);
		addView(scrollViewC, componentCRelativeLayoutParam);
		addView(scrollViewD, componentDRelativeLayoutParam);
	}

	/**
	 * just add component a and component b to their respective container (row)
	 */
	private void addTableRowToTableA() {
		tableA.addView(componentATableRow());
	}

	private void addTableRowToTableB() {
		tableB.addView(componentBTableRow());
	}

	/**
	 * @return component A table row<br>
	 */
	TableRow componentATableRow() {
		TableRow tableRowA = new TableRow(context);
		TextView textViewA = headerTextView(headers[0]);
		textViewA.setBackgroundColor(getResources().getColor(R.color.tablefixheader));
		tableRowA.addView(textViewA);
		return tableRowA;
	}

	/**
	 * @return component B table row<br>
	 */
	TableRow componentBTableRow() {
		TableRow tableRowB = new TableRow(context);
		int length = headers.length;
		// One params object is shared by every header cell in B; the 2-pixel left margin leaves a
		// gap where the light gray background of horizontalScrollViewB shows between columns.
		TableRow.LayoutParams textViewLayoutParams = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		textViewLayoutParams.setMargins(2, 0, 0, 0);
		// Starts at headers[1] because headers[0] is table A's cell: with three headers this adds
		// "Patient Name" and "Action".
		for (int i = 0; i < length - 1; i++) {
			TextView textViewB = headerTextView(headers[i+1]);
			textViewB.setBackgroundColor(getResources().getColor(R.color.tablescrollheader));
			textViewB.setLayoutParams(textViewLayoutParams);
			tableRowB.addView(textViewB);
		}
		return tableRowB;
	}
	
	private void generateTableC_AndTable_D() {
        // Logs each measured header width at verbose level.
        for(int i=0 ; i<headerCellsWidth.length ; i++){
            Log.v(TAG, headerCellsWidth[i]+"");
        }

        // Rows for C and D are added in the same order, so index x in each belongs to the same
        // patient, which resizeBodyTableRowHeight relies on.
        for (Patient patientObject : patientObjects) {
			TableRow rowC = tableRowForTableC(patientObject);
			TableRow rowD = tableRowForTableD(patientObject);

			// The light gray row background shows through the 2-pixel cell margins as grid lines.
			int color = Color.LTGRAY;
			rowC.setBackgroundColor(color);
			rowD.setBackgroundColor(color);

			tableC.addView(rowC);
			tableD.addView(rowD);

			rowD.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}
	}
	
	/**
	 * this method will return component c table row
	 * @return a TableRow Instance with a TextView Instance
	 */
	TableRow tableRowForTableC(Patient patient) {
		// Width is fixed to the measured width of table A's header cell so the ID column lines up
		// with its header.
		TableRow.LayoutParams textViewLayoutParams = new TableRow.LayoutParams(
				headerCellsWidth[0], LayoutParams.FILL_PARENT);
		textViewLayoutParams.setMargins(0, 2, 0, 0);

		TableRow tableRowC = new TableRow(context);
		TextView textViewC = bodyTextView(String.valueOf(patient.getId()));

		textViewC.setBackgroundColor(getResources().getColor(R.color.tablefixrow));
		tableRowC.setTag(patient.getName());
		tableRowC.addView(textViewC, textViewLayoutParams);
		return tableRowC;
	}
	
	/**
	 * this method will return component d table row
	 * @return a TableRow Instance with a TextView Instance
	 */
	TableRow tableRowForTableD(Patient patient) {
		TableRow tableRowD = new TableRow(context);
		// The column count comes from table B's header row, so table B must already hold that row;
		// with the current headers it is 2.
		int columns = ((TableRow) tableB.getChildAt(0)).getChildCount();
		String[] strings = {patient.getName(), patient.getName(), patient.getPrimMob()};
		tableRowD.setTag(patient.getName());
		for (int i = 0; i < columns; i++) {
			// headerCellsWidth is offset by one because index 0 belongs to table A's column.
			TableRow.LayoutParams textViewLayoutParams = new TableRow.LayoutParams(
					headerCellsWidth[i+1], LayoutParams.FILL_PARENT);
			textViewLayoutParams.setMargins(2, 2, 0, 0);
			TextView textViewD = bodyTextView(strings[i]);
			tableRowD.addView(textViewD, textViewLayoutParams);
		}
		return tableRowD;
	}
	
	TextView bodyTextView(String data){
		TextView textView = new TextView(context);
		textView.setBackgroundColor(getResources().getColor(R.color.tablescrollrow));
		textView.setText(data);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(5, 5, 5, 5);
		return textView;
	}
	
	TextView headerTextView(String text){
		TextView tv = new TextView(context);
		tv.setBackgroundColor(getResources().getColor(R.color.tablefixrow));
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(5, 5, 5, 5);
		return tv;
	}
	
	/**
	 * Makes the corner cell and the header row equally tall by handing the shorter row to
	 * matchLayoutHeight with the taller height. For example, A at 40 px and B at 56 px resizes A
	 * to 56. On a tie row B is chosen with its own height, so no size changes.
	 */
	void resizeHeaderHeight(){
		TableRow headerRowA = (TableRow) tableA.getChildAt(0);
		TableRow headerRowB = (TableRow) tableB.getChildAt(0);

		int rowAHeight = viewHeight(headerRowA);
		int rowBHeight = viewHeight(headerRowB);
		
		TableRow tableRow = rowAHeight < rowBHeight ? 	headerRowA :
														headerRowB;
		int finalHeight = rowAHeight > rowBHeight ? rowAHeight : rowBHeight;
		
		matchLayoutHeight(tableRow, finalHeight);
	}
	
	void getTableRowHeaderCellWidth(){
		int rowA = ((TableRow) tableA.getChildAt(0)).getChildCount();
		int rowB = ((TableRow) tableB.getChildAt(0)).getChildCount();
		
		// One index per header cell: index 0 reads table A's cell, and indexes 1 and up read table
		// B's cells at i - 1.
		for (int i = 0; i < rowA + rowB; i++) {
			if(i == 0){ 
				View view = ((TableRow) tableA.getChildAt(0)).getChildAt(i);
				headerCellsWidth[i] = viewWidth(view);
			}else{
				View view = ((TableRow) tableB.getChildAt(0)).getChildAt(i - 1 );
				headerCellsWidth[i] = viewWidth(view);
			}	
		}
	}
	
	void resizeBodyTableRowHeight(){
		int tableC_ChildCount = tableC.getChildCount();
		// Pairs row x of C with row x of D and stretches the shorter to the taller, as
		// resizeHeaderHeight does for the headers.
		for (int x = 0; x < tableC_ChildCount; x++) {
			TableRow bodyRowC = (TableRow) tableC.getChildAt(x);
			TableRow bodyRowD = (TableRow) tableD.getChildAt(x);
			
			int rowCHeight = viewHeight(bodyRowC);
			int rowDHeight = viewHeight(bodyRowD);
			
			TableRow tableRow = rowCHeight < rowDHeight ? 	bodyRowC :
															bodyRowD;
			
			int finalHeight = rowCHeight > rowDHeight ? rowCHeight : rowDHeight;
			
			matchLayoutHeight(tableRow, finalHeight);
		}
	}
	/**
	 * gives the row the given height by resizing one of its children.
	 * @param tableRow
	 * @param finalHeight
	 */
	private void matchLayoutHeight(TableRow tableRow, int finalHeight){

		int tableRowChildCount = tableRow.getChildCount();
		// if a TabletRow only have one child, this child will have the height of its parent
		if(tableRow.getChildCount() == 1){

			View view = tableRow.getChildAt(0);
			TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();
			// A row is as tall as its tallest child, so setting this child's height, less its
			// vertical margins, sets the row: finalHeight 56 with a top margin of 2 gives a child
			// height of 54.
			params.height = finalHeight - (params.bottomMargin + params.topMargin);

			return;
		}


		// if a tableRow have multiple child
		// the first child that is not the highest gets its height changed
		for (int x = 0; x < tableRowChildCount; x++) {
			View view = tableRow.getChildAt(x);
			TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();


			if (!isTheHighestLayout(tableRow, x)) {
				params.height = finalHeight - (params.bottomMargin + params.topMargin);

				return;
			}
		}
	}
	
	private boolean isTheHighestLayout(TableRow tableRow, int layoutPosition){
		
		int tableRowChildCount = tableRow.getChildCount();
		// Only a strictly greater height moves the mark, so on a tie the first tallest child
		// counts as highest; -1 remains when every child measures 0, and then no position matches.
		int highestViewPosition = -1;
		int viewHeight = 0;
		
		for (int i = 0; i < tableRowChildCount; i++) {
			View view = tableRow.getChildAt(i);
			int height = viewHeight(view);
			if(viewHeight < height){
				viewHeight = height;
				highestViewPosition = i;
			}
		}
		
		return highestViewPosition == layoutPosition;
	}
	
	private int viewHeight(View view){
		// measure(0, 0) passes UNSPECIFIED specs of size 0, so this gives the view's natural size
		// without parent limits, usable before the view has been laid out.
		view.measure(0, 0);
		return view.getMeasuredHeight();
	}

	private int viewWidth(View view){
		view.measure(0, 0);
		// Same unconstrained measuring as viewHeight, reading the width instead.
		return view.getMeasuredWidth();
	}
	
	/**
	 * scroll view d have to move together with scroll view c
	 */
	@SuppressLint("NewApi")
	class MyScrollView extends ScrollView {
		public MyScrollView(Context context) {
			super(context);
		}
		
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			String tag = getTag().toString();
			if(tag.equalsIgnoreCase("scroll view c")){
				scrollViewD.scrollTo(0, t);
			}else{
				scrollViewC.scrollTo(0, t);
			}
		}
	}
	
	/**
	 * horizontal scroll view D have to move together with HorizontalScrollView B
	 */
	@SuppressLint("NewApi")
	class MyHorizontalScrollView extends HorizontalScrollView{
		public MyHorizontalScrollView(Context context) {
			super(context);
		}
		
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			String tag = getTag().toString();
			if(tag.equalsIgnoreCase("horizontal scroll view b")){
				horizontalScrollViewD.scrollTo(l, 0);
			}else{
				horizontalScrollViewB.scrollTo(l, 0);
			}
		}
	}
}
