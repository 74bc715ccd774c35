package x.project.IJewel.WCF.Register;

/**
 * Reply of SendMessage (the SMS validation code). Nothing reads the reply, so no element of it
 * is kept.
 */
public class SendMessageResult{
}
