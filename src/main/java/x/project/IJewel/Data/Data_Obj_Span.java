/*
 * Holds a range as a start value, an end value and a span string, each a plain string with a
 * getter and a setter.
 */
package x.project.IJewel.Data;

public class Data_Obj_Span
{
        /**
         * All three start as "" rather than null, so getters return "" until a setter runs, unless
         * null is set explicitly.
         */
        String SVal = "";
        String EVal = "";
        String Span = "";

        public String getSVal()
        {
            return SVal;
        }

        public void setSVal(String sVal)
        {
            this.SVal = sVal;
        }

        public String getEVal()
        {
            return EVal;
        }

        public void setEVal(String eVal)
        {
            this.EVal = eVal;
        }

        public String getSpan()
        {
            return Span;
        }
    
        public void setSpan(String span)
        {
            this.Span = span;
        }
}
