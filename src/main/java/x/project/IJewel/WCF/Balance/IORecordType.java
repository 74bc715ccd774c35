/*
 * Record types and the service codes they send; literals 01 to 04 are octal, equal to 1 to 4, and
 * toString gives the code.
 */
package x.project.IJewel.WCF.Balance;

public enum IORecordType {
	NONE(0),
	Money(99), 
	Gold(01), 
	Platinum(02), 
	Silver(03), 
	Palladium(04); 

	private int nCode;

	private IORecordType(int _nCode) {
		this.nCode = _nCode;
	}

	@Override
	public String toString() {
		return String.valueOf(nCode);
	}

	public int Value() {
		return this.nCode;
	}
}
