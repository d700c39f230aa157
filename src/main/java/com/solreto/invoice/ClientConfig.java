/*
 * Holds one client's login, taxpayer, tax-office, bank and connection values as plain fields
 * behind getters and setters, and no method checks, copies or converts what it stores. Many of the
 * later getters are aliases that read a field another getter already returns, and two later
 * setters write into fields that earlier setters also fill, so whichever call ran last decides the
 * value. The two public static flags are shared by every instance, while everything else belongs
 * to one object. Fields with no initializer read as null, false or 0 until their setter runs.
 */
package com.solreto.invoice;

public class ClientConfig
{
  /**
   * No setter in this class assigns protocolVersion, so getProtocolVersion returns "11" for every
   * instance.
   */
  private String protocolVersion = "11";
  private String extraInfo = "";
  private boolean initialized = false;
  /**
   * Public and static, so a change made through any reference is seen at once by all ClientConfig
   * objects and every other reader in the process; debugMode starts false and verbose starts true.
   */
  public static boolean debugMode = false;
  public static boolean verbose = true;
  /**
   * Read by ten getters (getOperatorCode, getLoginAccount, getUserName, getUserCode, getAccount,
   * getOrgCode, getOperatorId, getAccountId, getCompanyId, getKpyDm), so one setOperatorCode call
   * changes all of them, and all return null before it.
   */
  private String operatorCode;
  /**
   * Returned by getOperatorName, getLoginName and getDrawer alike.
   */
  private String operatorName;
  private String userPassword;
  /**
   * Returned by getDjxh, getRegistrationNumber and getCompanyCode, so those three always agree.
   */
  private String djxh;
  private String taxpayerName;
  /**
   * Also returned by getAreaCode, so setIdType is what fills that value.
   */
  private String idType;
  /**
   * Backs five getters: getTaxpayerNumber, getTaxNo, getTaxpayerCode, getTaxNumber and
   * getParentTaxNo, so all return the same string.
   */
  private String taxpayerNumber;
  /**
   * Also returned by getDeviceNumber.
   */
  private String taxpayerPhone;
  /**
   * Also returned by getAreaName.
   */
  private String taxOfficeName;
  private String taxOfficeCode;
  private String businessRegNo;
  private boolean admin;
  private String industryCode;
  private String industryName;
  private String bank;
  private String bankAccount;
  private String address;
  /**
   * Read by both isQuotaControlled and hasIssuedAmount; false until setQuotaControlled(true).
   */
  private boolean quotaControlled;
  private String loginTime;
  private String serverIp;
  /**
   * Reads as 0 until setServerPort is called.
   */
  private int serverPort;
  private long startTime = 0L;
  /**
   * Starts as the string "0" rather than null, so getVpnType returns "0" until setVpnType is
   * called.
   */
  private String vpnType = "0";

  /**
   * These defaults are what the getters return until setVpdnUser or setVpdnPassword replaces them.
   */
  private String vpdnUser = "testid";
  private String vpdnPassword = "testpwd";

  /**
   * Starts with a fixed encoded value. setCertificate and setSignCert both overwrite this one
   * field, and getCertificate returns whichever was written last.
   */
  private String certificate = "AAAAAQAAABQn7X1D8A9xeouJqKd7J/axwUUr+wAABqAEACYxMzc2NDc4OTU0OTM1OTA5Nzc0NTY3MDI4NTIyNTczNTkwOTc3NAAAAUB8iga9AAAAAgAFWC41MDkAAAKKMIIChjCCAe+gAwIBAgIQClsAhYFeX0spFEohldJxjjANBgkqhkiG9w0BAQUFADAlMRYwFAYDVQQDDA1Hb1RBWCBSb290IENBMQswCQYDVQQGEwJDTjAeFw0xMzA4MTQxMTE1NTVaFw0yMzA4MTQxMTE1NTVaMIHMMRUwEwYDVQQDDAzmtYvor5XnlKjmiLcxGzAZBgoJkiaJk/IsZAEBDAs1MDAxMjEyMTIxMjEWMBQGA1UECgwN5rWL6K+V5YWs5Y+4MjFJMEcGA1UECwxAUWtaRlFrWkNSa1l3TURBek1EWkJPU0FnSUNBZ0lFb3lNalV3TURVd1Mxa3dOMHBFTjBORU1VTXpPRGMxTVRZeTEVMBMGA1UEBwwM5YyX6YOo5paw5Yy6MQ8wDQYDVQQIDAbph43luoYxCzAJBgNVBAYTAkNOMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCp3XKr/hRAnQsU8tmOTn5pqXC8kbFGxT9N8N5RblsBoZdWIrt994KqPJJlkO/cV3UnogTUlBfKh+2cO7kBxAi2WZ98hNYXei9HhGAMedKGrErfk2fAlFvMpPkVsaTzJvoFg6JEeu+tE8SJD9Yq/LHr2nGCjU/QbVRhnxc0rQ2AmwIDAQABow8wDTALBgNVHQ8EBAMCBsAwDQYJKoZIhvcNAQEFBQADgYEAkO2jWJTmPoJdi6ChITsNS2Bfar97QsgmOWjyP/e5L1s5hwE5q5XqqX9WYBP16/DIiUpbU2wrWI8le0h9iU2S3RFhXLv5UYT/CKbBPybnZ5ZhwulhruoHaEiNQklc3bLXTMMi1T57TWnrmAIkIuLj0x6G9RxCodOoBAea1KfWz0gABVguNTA5AAAB4jCCAd4wggFHoAMCAQICEApWm4Z9rgZ9yLWznWsamFgwDQYJKoZIhvcNAQEFBQAwJTEWMBQGA1UEAwwNR29UQVggUm9vdCBDQTELMAkGA1UEBhMCQ04wHhcNMTMwNzE5MDEyNjMxWhcNMzMwNzE5MDEyNjMxWjAlMRYwFAYDVQQDDA1Hb1RBWCBSb290IENBMQswCQYDVQQGEwJDTjCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEA969o2VLBaCzhWYTY/pFW95MlP0IOuUjcZFaq5SUU5tbB01HsmwnduLkJGgquSPKqbmxjVf20cA8sAWw+UgJTYKVi0YENXOTiuVN5yIWl7MyXGA/rJ9Th7RZ6J/2t1n6A4o4BkFFLOQ6sp33sIwWp1INflFYszax80OVJ6ItCjHsCAwEAAaMPMA0wCwYDVR0PBAQDAgHOMA0GCSqGSIb3DQEBBQUAA4GBAAXFeOboHEoddVV97/G8OIpJc2BxuQie6rGwrmwUVHvt1HISrUqcpvbHbtcisSf5LfaBzb/rh2WHtXI8CY784PDuaC74SRmM6Q5+JGsSFaxFtmsgbqyOaZOoANqDziyZDGf0ynczvX9L5i6sxSnXudwak8GDnHF9tQn5s/8XrH6pAAACrAAAABRKrJJmqu8YJJ8hhMllu2F4pRyp0QAABfk77yvVuMWwZv6o+EN5BHE+5D05Ys/cJwSXgF2qJ1TSxzE3A00hx4iwq6B3fEd1ZARL9JOPiq3gbiiG2OHeVxsslfb6QFHiveqqBCI5efjA8bSCVowTXpP08bpQ4ltlrqrBrF5iwBXcGZHfb+VoVhn2twXrGEIdJo887R/0fjD/Ix1LHi5f+5B1oCkMyPa5FMaft2W1eF5bw3PmGYcnDEKZAvYF2B2CiJ5kA6KVpOH/9nBI9OvKcYDTNBvBFSS9SrzmDMMP7oHbzIAca1R+nNFgETfPJJwYdSWWCcxAlv3zddGka8kcY9ZTiOsyxqW93JeSnVmAS6V8HNbYB+EGtElGyHw7mGX9frs34E4fgBzs7ye1jZotC6VznAEs0EnmT75VQji4+l7mJ5Ghnhqo9LMwHJzsJVWHV6PWX/R4oZ5j6ZHuFw3ONECIk91zwKj7EgCu9kEeeOgjkdVD+V0RZ6d1Hqx7XVVIIQr8ukf7lWqZy7fOE7t3NUw5J7G3oOk9YotMrqLcSU2aSad11CzUKTqZ4/FQe9rBgBgm+JKdD2oPuhfVNRa1x2Xjhc/wZDCu/lxh0noqg+eGGsTgX3In6wWS4fOGgOzlK2uW6h/pVBdE9mrNWC9vn1NqxWH1Va3+jb/GNlX5fwId18UJZczvp6obuTSg0/LiboxK4W3I2EL4kmiLWwTmcu4gcQouKFZzoI0lLIdF16i3PUXro8wG7vj1teC4zjaG3z4xgRpsbFZO+KYErJUBoUUbiQwUF8mmS+mHI8sTCmFAkhnLmXS4cgA9De85TumrlmkpQDJreLXWhlEQgOkglluwMsaeFP/qhGt9OvzPu3uJ6fgSFgX9l4xCwkx1b/zR64Q4lbR7G7L8eQAXGHbcvULIdylwBZw1oPnRryruvw==";

  /**
   * Written by both setSerialNumber and setSubjectAlias, so getSerialNumber returns the later of
   * the two.
   */
  private String serialNumber = "13764789549359097745670285225735909774";
  /**
   * No setter assigns this field, so getPassword returns its initial value. The password set
   * through setUserPassword lives in userPassword and is read with getUserPassword.
   */
  private String password = "PASSWORD_PLACEHOLDER";
  /**
   * No setter assigns this field, so getSimIccid returns its initial value.
   */
  private String simIccid = "89860111883003340938";
  public String getVpnType()
  {
    return this.vpnType;
  }

  public String getVpdnUser()
  {
    return this.vpdnUser;
  }

  public String getVpdnPassword()
  {
    return this.vpdnPassword;
  }

  public String getSimIccid()
  {
    return this.simIccid;
  }

  public void setServerPort(int serverPort)
  {
    this.serverPort = serverPort;
  }

  public void setCertificate(String certificate)
  {
    this.certificate = certificate;
  }

  public void setAdmin(boolean admin)
  {
    this.admin = admin;
  }

  public String getCertificate()
  {
    return this.certificate;
  }

  public void setSerialNumber(String serialNumber)
  {
    this.serialNumber = serialNumber;
  }

  public void setQuotaControlled(boolean quotaControlled)
  {
    this.quotaControlled = quotaControlled;
  }

  public String getSerialNumber()
  {
    return this.serialNumber;
  }

  public void setOperatorCode(String operatorCode)
  {
    this.operatorCode = operatorCode;
  }

  public String getPassword()
  {
    return this.password;
  }

  public void setOperatorName(String operatorName)
  {
    this.operatorName = operatorName;
  }

  public String getOperatorCode()
  {
    return this.operatorCode;
  }

  public void setUserPassword(String userPassword)
  {
    this.userPassword = userPassword;
  }

  public String getOperatorName()
  {
    return this.operatorName;
  }

  public void setDjxh(String djxh)
  {
    this.djxh = djxh;
  }

  public String getUserPassword()
  {
    return this.userPassword;
  }

  public void setTaxpayerName(String taxpayerName)
  {
    this.taxpayerName = taxpayerName;
  }

  public String getDjxh()
  {
    return this.djxh;
  }

  public void setIdType(String idType)
  {
    this.idType = idType;
  }

  public String getTaxpayerName()
  {
    return this.taxpayerName;
  }

  public void setTaxpayerNumber(String taxpayerNumber)
  {
    this.taxpayerNumber = taxpayerNumber;
  }

  public String getIdType()
  {
    return this.idType;
  }

  public void setTaxpayerPhone(String taxpayerPhone)
  {
    this.taxpayerPhone = taxpayerPhone;
  }

  public String getTaxpayerNumber()
  {
    return this.taxpayerNumber;
  }

  public void setTaxOfficeName(String taxOfficeName)
  {
    this.taxOfficeName = taxOfficeName;
  }

  public String getTaxpayerPhone()
  {
    return this.taxpayerPhone;
  }

  public void setTaxOfficeCode(String taxOfficeCode)
  {
    this.taxOfficeCode = taxOfficeCode;
  }

  public String getTaxOfficeName()
  {
    return this.taxOfficeName;
  }

  public void setBusinessRegNo(String businessRegNo)
  {
    this.businessRegNo = businessRegNo;
  }

  public String getTaxOfficeCode()
  {
    return this.taxOfficeCode;
  }

  public void setIndustryCode(String industryCode)
  {
    this.industryCode = industryCode;
  }

  public String getBusinessRegNo()
  {
    return this.businessRegNo;
  }

  public void setIndustryName(String industryName)
  {
    this.industryName = industryName;
  }

  /**
   * Stays false until setAdmin(true) is called.
   */
  public boolean isAdmin()
  {
    return this.admin;
  }

  public void setBank(String bank)
  {
    this.bank = bank;
  }

  public String getIndustryCode()
  {
    return this.industryCode;
  }

  public void setBankAccount(String bankAccount)
  {
    this.bankAccount = bankAccount;
  }

  public String getIndustryName()
  {
    return this.industryName;
  }

  public void setAddress(String address)
  {
    this.address = address;
  }

  public String getBank()
  {
    return this.bank;
  }

  public void setServerIp(String serverIp)
  {
    this.serverIp = serverIp;
  }

  public String getBankAccount()
  {
    return this.bankAccount;
  }

  public void setLoginTime(String loginTime)
  {
    this.loginTime = loginTime;
  }

  public String getAddress()
  {
    return this.address;
  }

  public void setVpnType(String vpnType)
  {
    this.vpnType = vpnType;
  }

  public boolean isQuotaControlled()
  {
    return this.quotaControlled;
  }

  public void setVpdnUser(String vpdnUser) {
    this.vpdnUser = vpdnUser;
  }

  public String getServerIp() {
    return this.serverIp;
  }

  public void setVpdnPassword(String vpdnPassword) {
    this.vpdnPassword = vpdnPassword;
  }

  public int getServerPort() {
    return this.serverPort;
  }

  public String getProtocolVersion()
  {
    return this.protocolVersion;
  }

  public String getLoginTime()
  {
    return this.loginTime;
  }

  /**
   * Names the app's screens use for the session values above.
   */
  private String systemTime;
  /**
   * Stores into serialNumber rather than a field of its own, replacing any value from
   * setSerialNumber.
   */
  public void setSubjectAlias(String subjectAlias) {
    this.serialNumber = subjectAlias;
  }
  /**
   * Stores into certificate, the same field setCertificate writes.
   */
  public void setSignCert(String signCert) {
    this.certificate = signCert;
  }
  public void setSystemTime(String systemTime) {
    this.systemTime = systemTime;
  }
  public String getSystemTime() {
    return this.systemTime;
  }
  /**
   * Returns the value last passed to setSystemTime, not the clock, and null before that call.
   */
  public String getCurrentTime() {
    return this.systemTime;
  }
  /**
   * Same value as getDjxh.
   */
  public String getRegistrationNumber() {
    return this.djxh;
  }
  public String getCompanyCode() {
    return this.djxh;
  }
  /**
   * Same value as getTaxpayerNumber.
   */
  public String getTaxNo() {
    return this.taxpayerNumber;
  }
  public String getTaxpayerCode() {
    return this.taxpayerNumber;
  }
  public String getTaxNumber() {
    return this.taxpayerNumber;
  }
  public String getParentTaxNo() {
    return this.taxpayerNumber;
  }
  /**
   * Same value as getOperatorCode.
   */
  public String getLoginAccount() {
    return this.operatorCode;
  }
  public String getUserName() {
    return this.operatorCode;
  }
  public String getUserCode() {
    return this.operatorCode;
  }
  public String getAccount() {
    return this.operatorCode;
  }
  public String getOrgCode() {
    return this.operatorCode;
  }
  public String getOperatorId() {
    return this.operatorCode;
  }
  public String getAccountId() {
    return this.operatorCode;
  }
  public String getCompanyId() {
    return this.operatorCode;
  }
  public String getKpyDm() {
    return this.operatorCode;
  }
  /**
   * Same value as getOperatorName.
   */
  public String getLoginName() {
    return this.operatorName;
  }
  public String getDrawer() {
    return this.operatorName;
  }
  /**
   * Returns taxOfficeName, the value stored by setTaxOfficeName.
   */
  public String getAreaName() {
    return this.taxOfficeName;
  }
  /**
   * Returns idType, not a separate area field.
   */
  public String getAreaCode() {
    return this.idType;
  }
  /**
   * Returns taxpayerPhone, the value stored by setTaxpayerPhone.
   */
  public String getDeviceNumber() {
    return this.taxpayerPhone;
  }
  /**
   * Reads vpnType, so it gives "0" until setVpnType is called.
   */
  public String getCarrierType() {
    return this.vpnType;
  }
  /**
   * Returns quotaControlled, the same flag as isQuotaControlled.
   */
  public boolean hasIssuedAmount() {
    return this.quotaControlled;
  }
}
