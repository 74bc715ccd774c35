package x.project.IJewel.Data;

/**
 * One filter entry: ID, parent ID (PID, for a material item or a sub category), name and sort
 * code.
 */
public class Data_Obj
{
        /**
         * Defaults are "", so an entry without a parent has an empty PID.
         */
        String ID = "";
        String PID = "";
        String Name = "";
        String Code = "";

        public String getID()
        {
            return ID;
        }

        public void setID(String iD)
        {
            this.ID = iD;
        }

        public String getPID()
        {
            return PID;
        }

        /**
         * A setter stores what it is given, null included; only the defaults are sure to be
         * non-null.
         */
        public void setPID(String pID)
        {
            this.PID = pID;
        }

        public String getName()
        {
            return Name;
        }

        public void setName(String name)
        {
            this.Name = name;
        }

        public String getCode()
        {
            return Code;
        }

        public void setCode(String code)
        {
            this.Code = code;
        }
}
