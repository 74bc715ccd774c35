/*
 * Converts numeric strings and doubles to display text: truncating to integers, rounding or
 * cutting to a set number of decimals with thousands grouping, and stripping trailing zeros, plus
 * lenient parsing. Most methods catch parse errors and fall back to 0, an empty string or the
 * input unchanged instead of throwing.
 */
package x.project.IJewel.Ass;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class xParseFormat {

    public static String FormatPrice(String p_strValue){
    	Integer nVal = 0;
		try{
			float f =Float.parseFloat(p_strValue);
			// The cast truncates toward zero: "12.9" gives 12 and "-3.7" gives -3; unparseable
			// text gives "0".
			nVal = (int)f;
		}catch(Exception e){
	
		}
		
		return nVal.toString();
    }
	
	public static String ParseFloat2STR45(double fValue,int p_nReservedDigit) {
		String retVal = "";
		try{
			// Rounds half up, then the pattern groups thousands and shows at most p_nReservedDigit
			// decimals without trailing zeros: 1234.5 at 2 digits gives "1,234.5".
			BigDecimal bd = (new BigDecimal(fValue)).setScale(p_nReservedDigit,
					BigDecimal.ROUND_HALF_UP);
			
			String strFormat = "###,###,###,###,###.";
			
			for(int index = 0 ;index < p_nReservedDigit; index++){
				strFormat += "#";
			}
			
			NumberFormat formatter = new DecimalFormat(strFormat);
			retVal = formatter.format(bd);
		}catch(Exception e){
	
		}
		
		return retVal.toString();
	}
	
	public static String ParseFloat2STR45(String p_strValue,int p_nReservedDigit) {
		String retVal = p_strValue;
		try{
			// A string input is exact, so "1234.565" at 2 digits rounds half up to "1,234.57";
			// unparseable text is returned unchanged.
			BigDecimal bd = (new BigDecimal(p_strValue)).setScale(p_nReservedDigit,
					BigDecimal.ROUND_HALF_UP);

			String strFormat = "###,###,###,###,###.";
			
			for(int index = 0 ;index < p_nReservedDigit; index++){
				strFormat += "#";
			}
			
			NumberFormat formatter = new DecimalFormat(strFormat);
			retVal = formatter.format(bd);
		}catch(Exception e){
	
		}
		
		return retVal.toString();
	}
	
	public static String ParseFloat2STR(String p_strValue,int p_nReservedDigit) {
		String retVal = p_strValue;
		try{
			int dotPos = p_strValue.indexOf(".");
			// Cuts rather than rounds, then pads with zeros: "1234.5678" at 2 becomes "1234.56"
			// and then "1,234.56", while "7.5" is kept and shows as "7.50".
			if(dotPos != -1 && (dotPos+p_nReservedDigit+1) < p_strValue.length()){
				retVal = p_strValue.substring(0, p_strValue.indexOf(".") + p_nReservedDigit + 1);
			}

			String strFormat = "###,###,###,###,###";
			
			if(dotPos != -1){
				strFormat += ".";
				for(int index = 0 ;index < p_nReservedDigit; index++){
					strFormat += "0";
				}
			}
			
			BigDecimal bd = new BigDecimal(retVal);
			NumberFormat formatter = new DecimalFormat(strFormat);
			retVal = formatter.format(bd);
			
		}catch(Exception e){
	
		}
		
		return retVal.toString();
	}
	
	public static String ParseFloat2STR(double fValue,int p_nReservedDigit) {
		String retVal = "";
		try{
			// The "0" before the dot keeps a leading zero, so 0.5 at 2 digits gives "0.50";
			// DecimalFormat rounds half-even here.
			String strFormat = "###,###,###,###,##0.";
			
			for(int index = 0 ;index < p_nReservedDigit; index++){
				strFormat += "0";
			}
			
			BigDecimal bd = new BigDecimal(fValue);
			NumberFormat formatter = new DecimalFormat(strFormat);
			retVal = formatter.format(bd);
		}catch(Exception e){
	
		}
		
		return retVal.toString();
	}
	
	public static String ParseFloat2STR(Double fValue) {
		return ParseFloat2STR(fValue.toString());
	}

	public static String ParseFloat2STR(String p_strValue) {
		String retVal = p_strValue;
		// Only digits-dot-digits strings are trimmed: "12.500" gives "12.5" and "3.0" gives "3";
		// signs, exponents and integers pass through.
		if (p_strValue != null && p_strValue.matches("[\\d]+\\.[\\d]+")) { // 是否包含小数点数据
			retVal = SubZeroAndDot(p_strValue);
		}
		return retVal;
	}

	public static double ParseFloat(String p_strValue) { // 去掉0和小数点
		String retVal = p_strValue;
		if (p_strValue != null && p_strValue.matches("[\\d]+\\.[\\d]+")) { // 是否包含小数点数据
			retVal = SubZeroAndDot(p_strValue);
		}
		try {
			return Double.parseDouble(retVal);
		} catch (Exception e) {

		}
		return 0;
	}

	// 原字符串是包含小数点的数字
	public static String SubZeroAndDot(String s) {
		// Strips trailing zeros and then a bare trailing dot, only when a dot appears after the
		// first character.
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	
	public static int ParseInt(String p_strValue){
		Integer nVal = 0;
		try{
			// Any failure, including null input, leaves 0.
			nVal =Integer.parseInt(p_strValue);
		}catch(Exception e){
	
		}
		return nVal;
	}
}
