/*
 * Writes a fixed table of country names and dialing-prefix strings into the private ISDCodes
 * preferences file, then records a marker in the UserSetting file. The single static method takes
 * any Context and opens both files through it. Each file is committed synchronously, the codes
 * first and the marker second. The marker, key ISDCodes with value YES in UserSetting, lets a
 * later read tell whether the table has been written.
 */
package com.nordelin.halosatho;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no state; all work is in the static method, so no instance is needed.
 */
public class IsdCodeStore {
	/**
	 * Needs only getSharedPreferences from the Context; repeated calls rewrite the same keys with
	 * the same values, so the stored content ends up the same.
	 */
	public static void saveIsdCodes (Context ctx){
		// All puts below are staged in this one Editor and reach the ISDCodes file only at the
		// commit at the end; MODE_PRIVATE keeps the file private to this app.
		SharedPreferences.Editor editor= ctx.getSharedPreferences("ISDCodes", Context.MODE_PRIVATE).edit();	
		// Each key is the exact country name a lookup must pass, matched case-sensitively. Each
		// value is a plus sign, the code and a trailing hyphen: Afghanistan gives +93-, and
		// appending a local number such as 12345 would give +93-12345.
		editor.putString("Afghanistan", "+93-");
		editor.putString("Albania", "+355-");
		editor.putString("Algeria", "+213-");
		editor.putString("Andorra", "+376-");
		editor.putString("Angola", "+244-");
		editor.putString("Argentina", "+54-");
		editor.putString("Armenia", "+374-");
		editor.putString("Aruba", "+297-");
		editor.putString("Australia", "+61-");
		editor.putString("Austria", "+43-");
		editor.putString("Azerbaijan", "+994-");
		editor.putString("Bahrain", "+973-");
		editor.putString("Bangladesh", "+880-");
		editor.putString("Belarus", "+375-");
		editor.putString("Belgium", "+32-");
		editor.putString("Belize", "+501-");
		editor.putString("Benin", "+229-");
		editor.putString("Bhutan", "+975-");
		editor.putString("Bolivia", "+591-");
		editor.putString("Bosnia and Herzegovina", "+387-");
		editor.putString("Botswana", "+267-");
		editor.putString("Brazil", "+55-");
		editor.putString("Brunei", "+673-");
		editor.putString("Bulgaria", "+359-");
		editor.putString("Burundi", "+257-");
		editor.putString("Cambodia", "+855-");
		editor.putString("Cameroon", "+237-");
		// Canada and USA both map to +1-; values repeat across keys, so a prefix cannot be turned
		// back into a single country.
		editor.putString("Canada", "+1-");
		editor.putString("Cape Verde", "+238-");
		editor.putString("Chad", "+235-");
		editor.putString("Chile", "+56-");
		editor.putString("China", "+86-");
		editor.putString("Colombia", "+57-");
		editor.putString("Comoros", "+269-");
		editor.putString("Cook Islands", "+682-");
		editor.putString("Costa Rica", "+506-");
		editor.putString("Croatia", "+385-");
		editor.putString("Cuba", "+53-");
		editor.putString("Cyprus", "+357-");
		editor.putString("Czech Republic", "+420-");
		editor.putString("Denmark", "+45-");
		editor.putString("Djibouti", "+253-");
		editor.putString("East Timor", "+670-");
		editor.putString("Ecuador", "+593-");
		editor.putString("Egypt", "+20-");
		editor.putString("El Salvador", "+503-");
		editor.putString("Equatorial Guinea", "+240-");
		editor.putString("Eritrea", "+291-");
		editor.putString("Estonia", "+372-");
		editor.putString("Ethiopia", "+251-");
		editor.putString("Falkland Islands", "+500-");
		editor.putString("Faroe Islands", "+298-");
		editor.putString("Fiji", "+679-");
		editor.putString("Finland", "+358-");
		editor.putString("France", "+33-");
		editor.putString("French Polynesia", "+689-");
		editor.putString("Gabon", "+241-");
		editor.putString("Gambia", "+220-");
		editor.putString("Georgia", "+995-");
		editor.putString("Germany", "+49-");
		editor.putString("Ghana", "+233-");
		editor.putString("Gibraltar", "+350-");
		editor.putString("Greece", "+30-");
		editor.putString("Greenland", "+299-");
		editor.putString("Guatemala", "+502-");
		editor.putString("Guyana", "+592-");
		editor.putString("Haiti", "+509-");
		editor.putString("Honduras", "+504-");
		editor.putString("Hong Kong", "+852-");
		editor.putString("Hungary", "+36-");
		editor.putString("Iceland", "+354-");
		editor.putString("India", "+91-");
		editor.putString("Indonesia", "+62-");
		editor.putString("Iran", "+98-");
		editor.putString("Iraq", "+964-");
		editor.putString("Ireland", "+353-");
		editor.putString("Israel", "+972-");
		editor.putString("Italy", "+39-");
		editor.putString("Japan", "+81-");
		editor.putString("Jordan", "+962-");
		editor.putString("Kazakhstan", "+7-");
		editor.putString("Kenya", "+254-");
		editor.putString("Kiribati", "+686-");
		editor.putString("Kuwait", "+965-");
		editor.putString("Kyrgyzstan", "+996-");
		editor.putString("Laos", "+856-");
		editor.putString("Latvia", "+371-");
		editor.putString("Lebanon", "+961-");
		editor.putString("Lesotho", "+266-");
		editor.putString("Liberia", "+231-");
		editor.putString("Libya", "+218-");
		editor.putString("Liechtenstein", "+423-");
		editor.putString("Lithuania", "+370-");
		editor.putString("Luxembourg", "+352-");
		editor.putString("Macao", "+853-");
		editor.putString("Macedonia", "+389-");
		editor.putString("Madagascar", "+261-");
		editor.putString("Malawi", "+265-");
		editor.putString("Malaysia", "+60-");
		editor.putString("Maldives", "+960-");
		editor.putString("Malta", "+356-");
		editor.putString("Marshall Islands", "+692-");
		editor.putString("Mauritania", "+222-");
		editor.putString("Mauritius", "+230-");
		editor.putString("Mayotte", "+262-");
		editor.putString("Mexico", "+52-");
		editor.putString("Micronesia", "+691-");
		editor.putString("Moldova", "+373-");
		editor.putString("Monaco", "+377-");
		editor.putString("Mongolia", "+976-");
		editor.putString("Montenegro", "+382-");
		editor.putString("Morocco", "+212-");
		editor.putString("Mozambique", "+258-");
		editor.putString("Myanmar", "+95-");
		editor.putString("Namibia", "+264-");
		editor.putString("Nauru", "+674-");
		editor.putString("Nepal", "+977-");
		editor.putString("Netherlands", "+31-");
		editor.putString("Netherlands Antilles", "+599-");
		editor.putString("New Caledonia", "+687-");
		editor.putString("New Zealand", "+64-");
		editor.putString("Nicaragua", "+505-");
		editor.putString("Niger", "+227-");
		editor.putString("Nigeria", "+234-");
		editor.putString("Niue", "+683-");
		editor.putString("North Korea", "+850-");
		editor.putString("Norway", "+47-");
		editor.putString("Oman", "+968-");
		editor.putString("Pakistan", "+92-");
		editor.putString("Palau", "+680-");
		editor.putString("Panama", "+507-");
		editor.putString("Papua New Guinea", "+675-");
		editor.putString("Paraguay", "+595-");
		editor.putString("Peru", "+51-");
		editor.putString("Philippines", "+63-");
		editor.putString("Pitcairn", "+870-");
		editor.putString("Poland", "+48-");
		editor.putString("Portugal", "+351-");
		editor.putString("Qatar", "+974-");
		editor.putString("Romania", "+40-");
		// Russia shares +7- with Kazakhstan, another prefix reached from two names.
		editor.putString("Russia", "+7-");
		editor.putString("Rwanda", "+250-");
		// Saint Barthelemy and Saint Martin share +590-.
		editor.putString("Saint Barthelemy", "+590-");
		editor.putString("Saint Helena", "+290-");
		editor.putString("Saint Martin", "+590-");
		editor.putString("Saint Pierre and Miquelon", "+508-");
		editor.putString("Samoa", "+685-");
		editor.putString("San Marino", "+378-");
		editor.putString("Saudi Arabia", "+966-");
		editor.putString("Senegal", "+221-");
		editor.putString("Serbia", "+381-");
		editor.putString("Sierra Leone", "+232-");
		editor.putString("Singapore", "+65-");
		editor.putString("Slovakia", "+421-");
		editor.putString("Slovenia", "+386-");
		editor.putString("Solomon Islands", "+677-");
		editor.putString("Somalia", "+252-");
		editor.putString("South Africa", "+27-");
		editor.putString("South Korea", "+82-");
		editor.putString("Spain", "+34-");
		editor.putString("Sri Lanka", "+94-");
		// The order of the puts does not affect the result because the file is a key-value map, so
		// South Sudan sitting out of alphabetical order changes nothing.
		editor.putString("South Sudan", "+211-");
		editor.putString("Sudan", "+249-");
		editor.putString("Suriname", "+597-");
		editor.putString("Swaziland", "+268-");
		editor.putString("Sweden", "+46-");
		editor.putString("Switzerland", "+41-");
		editor.putString("Syria", "+963-");
		editor.putString("Taiwan", "+886-");
		editor.putString("Tajikistan", "+992-");
		editor.putString("Tanzania", "+255-");
		editor.putString("Thailand", "+66-");
		editor.putString("Togo", "+228-");
		editor.putString("Tokelau", "+690-");
		editor.putString("Tonga", "+676-");
		editor.putString("Tunisia", "+216-");
		editor.putString("Turkey", "+90-");
		editor.putString("Turkmenistan", "+993-");
		editor.putString("Tuvalu", "+688-");
		editor.putString("Uganda", "+256-");
		editor.putString("Ukraine", "+380-");
		// These entries use the short forms UAE, UK and USA, with no long-name key beside them, so
		// looking up United Kingdom finds nothing and getString returns the caller's default.
		editor.putString("UAE", "+971-");
		editor.putString("UK", "+44-");
		editor.putString("USA", "+1-");
		editor.putString("Uruguay", "+598-");
		editor.putString("Uzbekistan", "+998-");
		editor.putString("Vanuatu", "+678-");
		editor.putString("Vatican", "+379-");
		editor.putString("Venezuela", "+58-");
		editor.putString("Vietnam", "+84-");
		editor.putString("Wallis and Futuna", "+681-");
		// Western Sahara repeats Morocco's +212-.
		editor.putString("Western Sahara", "+212-");
		editor.putString("Yemen", "+967-");
		editor.putString("Zambia", "+260-");
		editor.putString("Zimbabwe", "+263-");
		// commit writes synchronously on the calling thread, so this write is attempted and
		// returns before the marker below is touched.
		editor.commit();
		// The marker goes in a separate file, UserSetting, so reading or clearing the codes file
		// leaves it alone.
		SharedPreferences.Editor flagEditor= ctx.getSharedPreferences("UserSetting", Context.MODE_PRIVATE).edit();	
		// The key reuses the name ISDCodes but lives in UserSetting; its value YES records that
		// the table above has been written.
		flagEditor.putString("ISDCodes", "YES");
		// This second synchronous commit runs only after the first commit has returned.
		flagEditor.commit();
	}
}
