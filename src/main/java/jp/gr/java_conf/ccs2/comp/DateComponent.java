/*
 * Shows a Date as separate year, month and day text fields and reads it back from them. The
 * constructors and setDate store the date and write it into the fields through updateFromData.
 * getDate parses the fields again through updateFromComp on every call, so edits made since the
 * last setDate are picked up. A null date is shown as dashes, and a day field containing "--"
 * reads back as null. The read-only flag controls whether all three fields are editable.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.gr.java_conf.ccs2.core.CCSResource;
import jp.gr.java_conf.ccs2.util.StringUtil;

/**
 * 日付表示のためのJPanel。
 * Date型の日付を年月日の３つのテキストフィールドで表示する。
 */
public class DateComponent extends	JPanel{
	Date date;
	String hint;
	boolean readonly = false;
	JTextField ytext;
	JTextField mtext;
	JTextField dtext;

	public DateComponent(){
		// Passes a null hint, which selects the current date and editable fields.
		this(null);
	}

	public DateComponent(String hint){
		this(new Date(), hint, false);
	}

	public DateComponent(Date date, String hint, boolean isReadonly){
		this.hint = hint;
		this.readonly = isReadonly;
		this.date = date;
		setupGui();
		// Must run after setupGui, because the text fields only exist once it has built them.
		setFieldsEditable(!readonly);
	}

	public void setDate(Date date){
		this.date = date;
		updateFromData();
	}

	public Date getDate(){
		// Returns null when the day is blank or when parsing or validation fails, and parsing may
		// open an error dialog.
		updateFromComp();
		return date;
	}

	/**
	 * Returns true when the fields are editable, that is when the panel is not read-only.
	 */
	public boolean isEnabled(){
		return !readonly;
	}

	/**
	 * Stores the flag as the inverse of readonly and applies it as the editable state of all three
	 * text fields, so true makes them editable.
	 */
	public void setEnabled(boolean flag){
		if (flag)
			readonly = false;
		else
			readonly = true;
		setFieldsEditable(!this.readonly);
	}

	/**
	 * サブコンポーネントの背景色を設定します。
	 */
	public void setBackgroundComp(Color c){
		if (c != null){
			dtext.setBackground(c);
			ytext.setBackground(c);
			mtext.setBackground(c);
		}
	}

	/**
	 * テキストフィールドの編集可・不可を一括して設定する。
	 */
	private void setFieldsEditable(boolean flag){
		dtext.setEditable(flag);
		ytext.setEditable(flag);
		mtext.setEditable(flag);
	}

	/**
	 * コンポーネントを構築して追加します。
	 */
	void setupGui(){
		setLayout(new FlowLayout(FlowLayout.CENTER));
		ytext = new JTextField(4);
		mtext = new JTextField(2);
		dtext = new JTextField(2);
		add(ytext);
		add(new JLabel(CCSResource.getResourceString("Year")));
		add(mtext);
		add(new JLabel(CCSResource.getResourceString("Month")));
		add(dtext);
		add(new JLabel(CCSResource.getResourceString("Date")));
		updateFromData();
	}

	/**
	 * Date型のデータをもとにGUIコンポーネントを再表示します。
	 */
	void updateFromData(){
		Calendar cal = Calendar.getInstance();
		if (date != null){
			cal.setTime(date);
			int d = cal.get(Calendar.DAY_OF_MONTH);
			// Calendar months are 0-based, so January (0) is shown as 1.
			int m = cal.get(Calendar.MONTH) + 1;
			int y = cal.get(Calendar.YEAR);
			// Uses the default-locale format, which may add grouping separators to the year;
			// updateFromComp parses with the same default format.
			NumberFormat fm = NumberFormat.getInstance();
			ytext.setText(fm.format(y));
			mtext.setText(fm.format(m));
			dtext.setText(fm.format(d));
		}else{
			// These dashes are the null marker that updateFromComp looks for.
			ytext.setText("----");
			mtext.setText("--");
			dtext.setText("--");
		}
	}

	/**
	 * コンポーネントのデータをもとにDate型のフィールドを再設定する。
	 * -- 日のフィールドが欠落している場合はnullを入れて返す。
	 * -- 月・年のフィールドが欠落している場合は現在の月・年を使う。
	 */
	void updateFromComp(){
		NumberFormat fm = NumberFormat.getInstance();
		int d = 0;
		int m = 0;
		int y = 0;
		String datastr = null;
		// Holds the current time and is used only to fill in a missing month or year.
		Calendar cal = new GregorianCalendar();
		try{
			datastr = dtext.getText();
			// A day field of "--" means no date: the result is null, with no dialog and no further
			// parsing.
			if (datastr == null || datastr.indexOf("--") != -1){
				date = null;
				return;
			}else{
				datastr = StringUtil.transform(datastr);
				d = fm.parse(datastr).intValue();
			}
			datastr = mtext.getText();
			if (datastr == null || datastr.indexOf("--") != -1){
				// Taken straight from Calendar, so it is already 0-based and needs no -1.
				m = cal.get(Calendar.MONTH);
			}else{
				datastr = StringUtil.transform(datastr);
				// Converts the displayed month to Calendar's 0-based value, for example typed 2
				// becomes 1 (February).
				m = fm.parse(datastr).intValue() - 1;
			}
			datastr = ytext.getText();
			if (datastr == null || datastr.indexOf("--") != -1){
				y = cal.get(Calendar.YEAR);
			}else{
				datastr = StringUtil.transform(datastr);
				y = fm.parse(datastr).intValue();
			}
		}catch(ParseException e){
			// datastrに"--"が含まれている場合はnullに戻す。
			// (フィールドが欠落しても許されているとする。)
			if (datastr.indexOf("--") != -1){
				date = null;
				return;
			}
			System.err.println(e.getMessage());
			String [] args = {hint};
			// The hint is put into the message pattern so the user can tell which date field is
			// bad.
			JOptionPane.showMessageDialog(this, // parent
				MessageFormat.format(CCSResource.getResourceString("BadDateField"), args), // message
				CCSResource.getResourceString("BadDateField"), // title
				JOptionPane.ERROR_MESSAGE); // message type 
			date = null;
			return;
		}
		// 妥当性チェック
		Calendar _cal = Calendar.getInstance();
		// Clearing removes the time-of-day fields, so the result is midnight of the chosen day.
		_cal.clear();
		// Not lenient, so out of range values such as month 13 or day 32 are rejected instead of
		// rolled over.
		_cal.setLenient(false);
		try{
			// Month is 0 based clearly. So we need + 1 when we want to display date
			_cal.set(y, m, d);
			// The fields are checked when the time is computed.
			date = _cal.getTime();
		}catch(RuntimeException e){
			System.err.println(e.getMessage());
			e.printStackTrace();
			date = null;
			return;
		}
	}

	/**
	 * テスト用mainルーチン
	 */
	public static void main(String [] args){
		JFrame f = new JFrame("Date test");
		Container cont = f.getContentPane();
		cont.add(new JLabel("Input date"), BorderLayout.NORTH);
		final DateComponent dc = new DateComponent(new Date(), "Test date", false);
		cont.add(dc, BorderLayout.CENTER);
		JButton bTest = new JButton("exit");
		bTest.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Date d = dc.getDate();
				// The frame stays open while the fields do not form a valid date, because getDate
				// then returns null.
				if (d != null){
					System.out.println(StringUtil.datej(d));
					System.exit(0);
				}
			}
		});
		cont.add(bTest, BorderLayout.SOUTH);
		f.pack();
		f.show();
	}
}
