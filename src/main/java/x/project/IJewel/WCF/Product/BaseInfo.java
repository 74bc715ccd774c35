/*
 * Holds one product record as a flat set of text values plus five boolean switches, each with a
 * getter and setter. Every string field starts as an empty string and every boolean as false, so a
 * newly built instance reads back "" or false rather than null until a setter runs. Setters store
 * the argument as given, with no parsing, trimming or range check. Weights, charges, counts,
 * periods and ids therefore all stay text, and any caller that needs numbers must parse them
 * itself. The fields carry no access modifier, so code in the same package can read and write them
 * directly, bypassing the accessors.
 */
package x.project.IJewel.WCF.Product;

/**
 * There is no explicit constructor, so instances come from the implicit no-argument constructor
 * and are filled field by field.
 */
public class BaseInfo {
	/**
	 * Kept as text like the other amounts; getDepositSum and setDepositSum near the end of the
	 * class are its only accessors.
	 */
	String   DepositSum = "";  
    /**
     * Separate from the Id field below; nothing in this class keeps the two in step.
     */
    String SameID = "";  
    
    /**
     * Only this field and __ImageIDSelect carry the double-underscore prefix, and their accessors
     * drop it, so callers use getWeightSelect and setWeightSelect.
     */
    String __WeightSelect = "";  
    
    String __ImageIDSelect = "";  
    
    /**
     * The five Allow flags have no initializer, so Java defaults them to false; unlike the string
     * fields they can never hold null.
     */
    boolean AllowSetBeyondType; 
    boolean AllowSetFingerSizeArrage; 
    boolean AllowSetLengthArrange;  
    boolean AllowSetStandardFingerSize;  
    boolean AllowSetStandardLength; 
    /**
     * Stored independently of BeyondTypeDescription further down; setting one leaves the other
     * unchanged.
     */
    String BeyondType="";  
    String BookingMinCount="";  
    String CertificateName="";  
    String CertificateProductionFee="";   
    String CertificateProductionPeriod="";   
    String CertificateTypeId="";   
    String CommonMakeListCharge="";   
    String CommonMakeOffCharge="";  
     /**
      * Timestamps are opaque text here; no date format is enforced or parsed.
      */
     String CreatedAt="";  
    String CreatedBy="";  
    String Description="";  
    /**
     * Held as a string, not a boolean, so whether a record counts as enabled depends on whatever
     * text callers store; this class does not interpret it.
     */
    String Enabled="";  
    String EveryOneMakeListCharge="";  
    String EveryOneMakeOffCharge="";  
    /**
     * Independent of Weight; neither value is derived from the other.
     */
    String GoldWeight="";  
    String Id="";  
    String LengthArrange="";  
    String MaterialId="";  
    String MaterialItemId="";  
    String MaterialItemName="";  
    String MaterialName="";   
    String Mould="";  
    String Name="";   
    /**
     * Kept as text, so a count such as 3 is stored as "3" and must be parsed before any
     * arithmetic.
     */
    String OffCount="";  
    String ProductOption="";  
    String ProductSubCategoryId="";  
    String ProductTopCategoryId="";  
    String ProductTopCategoryName="";  
    String ProductionPeriod="";  
    String ShortCode="";  
    String SortLayer="";  
    String StandardLength="";  
    String SupplierFullName="";  
    String SupplierId="";  
    String SupplierShortCode="";  
    String SupplierShortName="";  
    String UpdatedAt="";  
    String UpdatedBy="";  
    String Weight="";  
    String WeightMakeListCharge="";  
    String WeightMakeOffCharge="";  
   
    /**
     * A rate such as 1.5 stays the string "1.5"; any percentage or multiplier meaning is left to
     * the caller.
     */
    String WastageRate=""; 
  
    String BeyondTypeDescription="";   
    
    /**
     * Related to AllowSetFingerSizeArrage only by name; the setter stores a value whether that
     * flag is true or false.
     */
    String FingerSizeArrage="";  
   
    /**
     * Likewise not gated by AllowSetStandardFingerSize; the flag and the value are set and read
     * separately.
     */
    String StandardFingerSize="";  
   
	/**
	 * Each boolean getter uses the is prefix and simply returns the field, with no side effects.
	 */
	public boolean isAllowSetBeyondType() {
		return AllowSetBeyondType;
	}
	public void setAllowSetBeyondType(boolean allowSetBeyondType) {
		AllowSetBeyondType = allowSetBeyondType;
	}
	public boolean isAllowSetFingerSizeArrage() {
		return AllowSetFingerSizeArrage;
	}
	public void setAllowSetFingerSizeArrage(boolean allowSetFingerSizeArrage) {
		AllowSetFingerSizeArrage = allowSetFingerSizeArrage;
	}
	public boolean isAllowSetLengthArrange() {
		return AllowSetLengthArrange;
	}
	public void setAllowSetLengthArrange(boolean allowSetLengthArrange) {
		AllowSetLengthArrange = allowSetLengthArrange;
	}
	public boolean isAllowSetStandardFingerSize() {
		return AllowSetStandardFingerSize;
	}
	public void setAllowSetStandardFingerSize(boolean allowSetStandardFingerSize) {
		AllowSetStandardFingerSize = allowSetStandardFingerSize;
	}
	public boolean isAllowSetStandardLength() {
		return AllowSetStandardLength;
	}
	public void setAllowSetStandardLength(boolean allowSetStandardLength) {
		AllowSetStandardLength = allowSetStandardLength;
	}
	public String getBeyondType() {
		return BeyondType;
	}
	/**
	 * Stores the reference directly, so passing null replaces the empty-string default and later
	 * getBeyondType calls return null; the other string setters behave the same way.
	 */
	public void setBeyondType(String beyondType) {
		BeyondType = beyondType;
	}
	public String getBookingMinCount() {
		return BookingMinCount;
	}
	public void setBookingMinCount(String bookingMinCount) {
		BookingMinCount = bookingMinCount;
	}
	public String getCertificateName() {
		return CertificateName;
	}
	public void setCertificateName(String certificateName) {
		CertificateName = certificateName;
	}
	public String getCertificateProductionFee() {
		return CertificateProductionFee;
	}
	public void setCertificateProductionFee(String certificateProductionFee) {
		CertificateProductionFee = certificateProductionFee;
	}
	public String getCertificateProductionPeriod() {
		return CertificateProductionPeriod;
	}
	public void setCertificateProductionPeriod(String certificateProductionPeriod) {
		CertificateProductionPeriod = certificateProductionPeriod;
	}
	public String getCertificateTypeId() {
		return CertificateTypeId;
	}
	public void setCertificateTypeId(String certificateTypeId) {
		CertificateTypeId = certificateTypeId;
	}
	public String getCommonMakeListCharge() {
		return CommonMakeListCharge;
	}
	public void setCommonMakeListCharge(String commonMakeListCharge) {
		CommonMakeListCharge = commonMakeListCharge;
	}
	public String getCommonMakeOffCharge() {
		return CommonMakeOffCharge;
	}
	public void setCommonMakeOffCharge(String commonMakeOffCharge) {
		CommonMakeOffCharge = commonMakeOffCharge;
	}
	public String getCreatedAt() {
		return CreatedAt;
	}
	public void setCreatedAt(String createdAt) {
		CreatedAt = createdAt;
	}
	public String getCreatedBy() {
		return CreatedBy;
	}
	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getEnabled() {
		return Enabled;
	}
	public void setEnabled(String enabled) {
		Enabled = enabled;
	}
	public String getEveryOneMakeListCharge() {
		return EveryOneMakeListCharge;
	}
	public void setEveryOneMakeListCharge(String everyOneMakeListCharge) {
		EveryOneMakeListCharge = everyOneMakeListCharge;
	}
	public String getEveryOneMakeOffCharge() {
		return EveryOneMakeOffCharge;
	}
	public void setEveryOneMakeOffCharge(String everyOneMakeOffCharge) {
		EveryOneMakeOffCharge = everyOneMakeOffCharge;
	}
	public String getGoldWeight() {
		return GoldWeight;
	}
	public void setGoldWeight(String goldWeight) {
		GoldWeight = goldWeight;
	}
	/**
	 * Returns "" until setId is called, so an empty string here means no id has been assigned on
	 * this instance.
	 */
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getLengthArrange() {
		return LengthArrange;
	}
	public void setLengthArrange(String lengthArrange) {
		LengthArrange = lengthArrange;
	}
	public String getMaterialId() {
		return MaterialId;
	}
	public void setMaterialId(String materialId) {
		MaterialId = materialId;
	}
	public String getMaterialItemId() {
		return MaterialItemId;
	}
	public void setMaterialItemId(String materialItemId) {
		MaterialItemId = materialItemId;
	}
	public String getMaterialItemName() {
		return MaterialItemName;
	}
	public void setMaterialItemName(String materialItemName) {
		MaterialItemName = materialItemName;
	}
	public String getMaterialName() {
		return MaterialName;
	}
	public void setMaterialName(String materialName) {
		MaterialName = materialName;
	}
	public String getMould() {
		return Mould;
	}
	public void setMould(String mould) {
		Mould = mould;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getOffCount() {
		return OffCount;
	}
	public void setOffCount(String offCount) {
		OffCount = offCount;
	}
	public String getProductOption() {
		return ProductOption;
	}
	public void setProductOption(String productOption) {
		ProductOption = productOption;
	}
	public String getProductSubCategoryId() {
		return ProductSubCategoryId;
	}
	public void setProductSubCategoryId(String productSubCategoryId) {
		ProductSubCategoryId = productSubCategoryId;
	}
	public String getProductTopCategoryId() {
		return ProductTopCategoryId;
	}
	public void setProductTopCategoryId(String productTopCategoryId) {
		ProductTopCategoryId = productTopCategoryId;
	}
	public String getProductTopCategoryName() {
		return ProductTopCategoryName;
	}
	public void setProductTopCategoryName(String productTopCategoryName) {
		ProductTopCategoryName = productTopCategoryName;
	}
	public String getProductionPeriod() {
		return ProductionPeriod;
	}
	public void setProductionPeriod(String productionPeriod) {
		ProductionPeriod = productionPeriod;
	}
	public String getShortCode() {
		return ShortCode;
	}
	public void setShortCode(String shortCode) {
		ShortCode = shortCode;
	}
	public String getSortLayer() {
		return SortLayer;
	}
	public void setSortLayer(String sortLayer) {
		SortLayer = sortLayer;
	}
	public String getStandardLength() {
		return StandardLength;
	}
	public void setStandardLength(String standardLength) {
		StandardLength = standardLength;
	}
	public String getSupplierFullName() {
		return SupplierFullName;
	}
	public void setSupplierFullName(String supplierFullName) {
		SupplierFullName = supplierFullName;
	}
	public String getSupplierId() {
		return SupplierId;
	}
	public void setSupplierId(String supplierId) {
		SupplierId = supplierId;
	}
	public String getSupplierShortCode() {
		return SupplierShortCode;
	}
	public void setSupplierShortCode(String supplierShortCode) {
		SupplierShortCode = supplierShortCode;
	}
	public String getSupplierShortName() {
		return SupplierShortName;
	}
	public void setSupplierShortName(String supplierShortName) {
		SupplierShortName = supplierShortName;
	}
	public String getUpdatedAt() {
		return UpdatedAt;
	}
	public void setUpdatedAt(String updatedAt) {
		UpdatedAt = updatedAt;
	}
	public String getUpdatedBy() {
		return UpdatedBy;
	}
	public void setUpdatedBy(String updatedBy) {
		UpdatedBy = updatedBy;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getWeightMakeListCharge() {
		return WeightMakeListCharge;
	}
	public void setWeightMakeListCharge(String weightMakeListCharge) {
		WeightMakeListCharge = weightMakeListCharge;
	}
	public String getWeightMakeOffCharge() {
		return WeightMakeOffCharge;
	}
	public void setWeightMakeOffCharge(String weightMakeOffCharge) {
		WeightMakeOffCharge = weightMakeOffCharge;
	}
	/**
	 * The accessors from here down belong to fields declared after the main block, but they follow
	 * the same plain get and set pattern.
	 */
	public String getFingerSizeArrage() {
		return FingerSizeArrage;
	}
	public void setFingerSizeArrage(String fingerSizeArrage) {
		FingerSizeArrage = fingerSizeArrage;
	}
	public String getStandardFingerSize() {
		return StandardFingerSize;
	}
	public void setStandardFingerSize(String standardFingerSize) {
		StandardFingerSize = standardFingerSize;
	}
	public String getWastageRate() {
		return WastageRate;
	}
	public void setWastageRate(String wastageRate) {
		WastageRate = wastageRate;
	}
	public String getBeyondTypeDescription() {
		return BeyondTypeDescription;
	}
	public void setBeyondTypeDescription(String beyondTypeDescription) {
		BeyondTypeDescription = beyondTypeDescription;
	}
    public String getDepositSum() {
		return DepositSum;
	}
	public void setDepositSum(String depositSum) {
		DepositSum = depositSum;
	}
	public String getSameID() {
		return SameID;
	}
	public void setSameID(String sameID) {
		SameID = sameID;
	}
	
    
    /**
     * The accessor name omits the field's underscores, so __WeightSelect is reached only through
     * this getter and setter, or directly from within the package.
     */
    public String getWeightSelect() {
		return __WeightSelect;
	}
	public void setWeightSelect(String weightSelect) {
		__WeightSelect = weightSelect;
	}
    
    
    /**
     * Returns the __ImageIDSelect field, which starts as "" like every other string in this class.
     */
    public String getImageIDSelect() {
		return __ImageIDSelect;
	}
	public void setImageIDSelect(String imageIDSelect) {
		__ImageIDSelect = imageIDSelect;
	}
}
