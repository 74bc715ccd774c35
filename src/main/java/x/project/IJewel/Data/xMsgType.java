/*
 * Message codes placed in Message.what, where negative values report status and errors and
 * positive values mark the other kinds of message.
 */
package x.project.IJewel.Data;

public class xMsgType
{
    public static enum MsgType
    {
        ID_USR_DATA_EXIST( -6 ), ID_USR_DATA_EMPTY( -5 ), ID_USR_DATA_OK( -4 ), ID_USR_DATA_FAIL( -3 ), ID_USR_TH_ERROR( -2 ), ID_USR_TH_ERROR_TIMEOUT( -1 ), 
        ID_USR_TH_DATA_STR(1), ID_USR_TH_DATA_DOWNLOAD_OK(100),
        ID_USR_GS_RIGHT(190), ID_USR_GS_LEFT(191), ID_USR_GS_UP(192), ID_USR_GS_DOWN(193),
        ID_USR_TP_DATA_ARR(2), ID_USR_TP_DATA_HASH(3), ID_USR_TP_DATA_DATA_OBJ( 4 ), ID_USR_TP_DATA_IMG_OBJ(5);

        private int value;

        private MsgType( int value )
        {
            this.value = value;
        }

        /**
         * Receivers compare msg.what with this value; codes do not follow declaration order, e.g.
         * ID_USR_TP_DATA_ARR is 2 though it is declared after 193.
         */
        public int Value()
        {
            return value;
        }
    }
}
