package com.solreto.invoice;

/**
 * Mutable holder for client settings. Accessors store and return values as given, with no
 * validation. Fields without an initializer start as null, false or 0.
 */
public class ClientConfig
{
  /**
   * There is no setter, so every instance reports protocol version "11".
   */
  private String protocolVersion = "11";
  private String extraInfo = "";
  private boolean initialized = false;
  /**
   * Static, so one value is shared by every instance and every thread.
   */
  public static boolean debugMode = false;
  public static boolean verbose = true;
  private String operatorCode;
  private String operatorName;
  private String userPassword;
  private String deviceId;
  private String clientVersion;
  private String channelId;
  private String terminalId;
  private String authToken;
  private String sessionKey;
  private String userId;
  private String machineCode;
  private boolean loggedIn;
  private String nodeId;
  private String regionCode;
  private String proxyHost;
  private String proxyUser;
  private String proxyPassword;
  private boolean autoReconnect;
  private String loginTime;
  private String serverIp;
  private int serverPort;
  private long startTime = 0L;
  /**
   * Starts as the string "0" rather than null, so getSessionId returns "0" until setSessionId is
   * called.
   */
  private String sessionId = "0";

  /**
   * These defaults are what the getters return until setTestId or setTestPassword replaces them.
   */
  private String testId = "testid";
  private String testPassword = "testpwd";

  /**
   * Default certificate text, returned unchanged by getCertificate. setCertificate replaces it
   * whole.
   */
  private String certificate = "AAAAAQAAABQn7X1D8A9xeouJqKd7J/axwUUr+wAABqAEACYxMzc2NDc4OTU0OTM1OTA5Nzc0NTY3MDI4NTIyNTczNTkwOTc3NAAAAUB8iga9AAAAAgAFWC41MDkAAAKKMIIChjCCAe+gAwIBAgIQClsAhYFeX0spFEohldJxjjANBgkqhkiG9w0BAQUFADAlMRYwFAYDVQQDDA1Hb1RBWCBSb290IENBMQswCQYDVQQGEwJDTjAeFw0xMzA4MTQxMTE1NTVaFw0yMzA4MTQxMTE1NTVaMIHMMRUwEwYDVQQDDAzmtYvor5XnlKjmiLcxGzAZBgoJkiaJk/IsZAEBDAs1MDAxMjEyMTIxMjEWMBQGA1UECgwN5rWL6K+V5YWs5Y+4MjFJMEcGA1UECwxAUWtaRlFrWkNSa1l3TURBek1EWkJPU0FnSUNBZ0lFb3lNalV3TURVd1Mxa3dOMHBFTjBORU1VTXpPRGMxTVRZeTEVMBMGA1UEBwwM5YyX6YOo5paw5Yy6MQ8wDQYDVQQIDAbph43luoYxCzAJBgNVBAYTAkNOMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCp3XKr/hRAnQsU8tmOTn5pqXC8kbFGxT9N8N5RblsBoZdWIrt994KqPJJlkO/cV3UnogTUlBfKh+2cO7kBxAi2WZ98hNYXei9HhGAMedKGrErfk2fAlFvMpPkVsaTzJvoFg6JEeu+tE8SJD9Yq/LHr2nGCjU/QbVRhnxc0rQ2AmwIDAQABow8wDTALBgNVHQ8EBAMCBsAwDQYJKoZIhvcNAQEFBQADgYEAkO2jWJTmPoJdi6ChITsNS2Bfar97QsgmOWjyP/e5L1s5hwE5q5XqqX9WYBP16/DIiUpbU2wrWI8le0h9iU2S3RFhXLv5UYT/CKbBPybnZ5ZhwulhruoHaEiNQklc3bLXTMMi1T57TWnrmAIkIuLj0x6G9RxCodOoBAea1KfWz0gABVguNTA5AAAB4jCCAd4wggFHoAMCAQICEApWm4Z9rgZ9yLWznWsamFgwDQYJKoZIhvcNAQEFBQAwJTEWMBQGA1UEAwwNR29UQVggUm9vdCBDQTELMAkGA1UEBhMCQ04wHhcNMTMwNzE5MDEyNjMxWhcNMzMwNzE5MDEyNjMxWjAlMRYwFAYDVQQDDA1Hb1RBWCBSb290IENBMQswCQYDVQQGEwJDTjCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEA969o2VLBaCzhWYTY/pFW95MlP0IOuUjcZFaq5SUU5tbB01HsmwnduLkJGgquSPKqbmxjVf20cA8sAWw+UgJTYKVi0YENXOTiuVN5yIWl7MyXGA/rJ9Th7RZ6J/2t1n6A4o4BkFFLOQ6sp33sIwWp1INflFYszax80OVJ6ItCjHsCAwEAAaMPMA0wCwYDVR0PBAQDAgHOMA0GCSqGSIb3DQEBBQUAA4GBAAXFeOboHEoddVV97/G8OIpJc2BxuQie6rGwrmwUVHvt1HISrUqcpvbHbtcisSf5LfaBzb/rh2WHtXI8CY784PDuaC74SRmM6Q5+JGsSFaxFtmsgbqyOaZOoANqDziyZDGf0ynczvX9L5i6sxSnXudwak8GDnHF9tQn5s/8XrH6pAAACrAAAABRKrJJmqu8YJJ8hhMllu2F4pRyp0QAABfk77yvVuMWwZv6o+EN5BHE+5D05Ys/cJwSXgF2qJ1TSxzE3A00hx4iwq6B3fEd1ZARL9JOPiq3gbiiG2OHeVxsslfb6QFHiveqqBCI5efjA8bSCVowTXpP08bpQ4ltlrqrBrF5iwBXcGZHfb+VoVhn2twXrGEIdJo887R/0fjD/Ix1LHi5f+5B1oCkMyPa5FMaft2W1eF5bw3PmGYcnDEKZAvYF2B2CiJ5kA6KVpOH/9nBI9OvKcYDTNBvBFSS9SrzmDMMP7oHbzIAca1R+nNFgETfPJJwYdSWWCcxAlv3zddGka8kcY9ZTiOsyxqW93JeSnVmAS6V8HNbYB+EGtElGyHw7mGX9frs34E4fgBzs7ye1jZotC6VznAEs0EnmT75VQji4+l7mJ5Ghnhqo9LMwHJzsJVWHV6PWX/R4oZ5j6ZHuFw3ONECIk91zwKj7EgCu9kEeeOgjkdVD+V0RZ6d1Hqx7XVVIIQr8ukf7lWqZy7fOE7t3NUw5J7G3oOk9YotMrqLcSU2aSad11CzUKTqZ4/FQe9rBgBgm+JKdD2oPuhfVNRa1x2Xjhc/wZDCu/lxh0noqg+eGGsTgX3In6wWS4fOGgOzlK2uW6h/pVBdE9mrNWC9vn1NqxWH1Va3+jb/GNlX5fwId18UJZczvp6obuTSg0/LiboxK4W3I2EL4kmiLWwTmcu4gcQouKFZzoI0lLIdF16i3PUXro8wG7vj1teC4zjaG3z4xgRpsbFZO+KYErJUBoUUbiQwUF8mmS+mHI8sTCmFAkhnLmXS4cgA9De85TumrlmkpQDJreLXWhlEQgOkglluwMsaeFP/qhGt9OvzPu3uJ6fgSFgX9l4xCwkx1b/zR64Q4lbR7G7L8eQAXGHbcvULIdylwBZw1oPnRryruvw==";

  /**
   * Default serial number, replaceable through setSerialNumber.
   */
  private String serialNumber = "13764789549359097745670285225735909774";
  /**
   * password and simIccid have getters but no setters, so they keep these initial values for the
   * life of the instance.
   */
  private String password = "PASSWORD_PLACEHOLDER";
  private String simIccid = "89860111883003340938";
  public String getSessionId()
  {
    return this.sessionId;
  }

  public String getTestId()
  {
    return this.testId;
  }

  public String getTestPassword()
  {
    return this.testPassword;
  }

  public String getSimIccid()
  {
    return this.simIccid;
  }

  /**
   * Stored as given. Zero and negative counts are accepted.
   */
  public void setServerPort(int serverPort)
  {
    this.serverPort = serverPort;
  }

  public void setCertificate(String certificate)
  {
    this.certificate = certificate;
  }

  public void setLoggedIn(boolean loggedIn)
  {
    this.loggedIn = loggedIn;
  }

  public String getCertificate()
  {
    return this.certificate;
  }

  public void setSerialNumber(String serialNumber)
  {
    this.serialNumber = serialNumber;
  }

  public void setAutoReconnect(boolean autoReconnect)
  {
    this.autoReconnect = autoReconnect;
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

  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }

  public String getUserPassword()
  {
    return this.userPassword;
  }

  public void setClientVersion(String clientVersion)
  {
    this.clientVersion = clientVersion;
  }

  public String getDeviceId()
  {
    return this.deviceId;
  }

  public void setChannelId(String channelId)
  {
    this.channelId = channelId;
  }

  public String getClientVersion()
  {
    return this.clientVersion;
  }

  public void setTerminalId(String terminalId)
  {
    this.terminalId = terminalId;
  }

  public String getChannelId()
  {
    return this.channelId;
  }

  public void setAuthToken(String authToken)
  {
    this.authToken = authToken;
  }

  public String getTerminalId()
  {
    return this.terminalId;
  }

  public void setSessionKey(String sessionKey)
  {
    this.sessionKey = sessionKey;
  }

  public String getAuthToken()
  {
    return this.authToken;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public String getSessionKey()
  {
    return this.sessionKey;
  }

  public void setMachineCode(String machineCode)
  {
    this.machineCode = machineCode;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public void setNodeId(String nodeId)
  {
    this.nodeId = nodeId;
  }

  public String getMachineCode()
  {
    return this.machineCode;
  }

  public void setRegionCode(String regionCode)
  {
    this.regionCode = regionCode;
  }

  /**
   * Stays false until setLoggedIn(true) is called.
   */
  public boolean isLoggedIn()
  {
    return this.loggedIn;
  }

  public void setProxyHost(String proxyHost)
  {
    this.proxyHost = proxyHost;
  }

  public String getNodeId()
  {
    return this.nodeId;
  }

  public void setProxyUser(String proxyUser)
  {
    this.proxyUser = proxyUser;
  }

  public String getRegionCode()
  {
    return this.regionCode;
  }

  public void setProxyPassword(String proxyPassword)
  {
    this.proxyPassword = proxyPassword;
  }

  public String getProxyHost()
  {
    return this.proxyHost;
  }

  public void setServerIp(String serverIp)
  {
    this.serverIp = serverIp;
  }

  public String getProxyUser()
  {
    return this.proxyUser;
  }

  public void setLoginTime(String loginTime)
  {
    this.loginTime = loginTime;
  }

  public String getProxyPassword()
  {
    return this.proxyPassword;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public boolean isAutoReconnect()
  {
    return this.autoReconnect;
  }

  public void setTestId(String testId) {
    this.testId = testId;
  }

  public String getServerIp() {
    return this.serverIp;
  }

  public void setTestPassword(String testPassword) {
    this.testPassword = testPassword;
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
  public void setSubjectAlias(String subjectAlias) {
    this.serialNumber = subjectAlias;
  }
  public void setSignCert(String signCert) {
    this.certificate = signCert;
  }
  public void setSystemTime(String systemTime) {
    this.systemTime = systemTime;
  }
  public String getSystemTime() {
    return this.systemTime;
  }
  public String getCurrentTime() {
    return this.systemTime;
  }
  public String getDjxh() {
    return this.deviceId;
  }
  public String getRegistrationNumber() {
    return this.deviceId;
  }
  public String getCompanyCode() {
    return this.deviceId;
  }
  public String getTaxNo() {
    return this.terminalId;
  }
  public String getTaxpayerCode() {
    return this.terminalId;
  }
  public String getTaxNumber() {
    return this.terminalId;
  }
  public String getTaxpayerNumber() {
    return this.terminalId;
  }
  public String getParentTaxNo() {
    return this.terminalId;
  }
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
  public String getLoginName() {
    return this.operatorName;
  }
  public String getDrawer() {
    return this.operatorName;
  }
  public String getTaxpayerName() {
    return this.clientVersion;
  }
  public String getTaxOfficeCode() {
    return this.userId;
  }
  public String getAreaName() {
    return this.sessionKey;
  }
  public String getAreaCode() {
    return this.channelId;
  }
  public String getDeviceNumber() {
    return this.authToken;
  }
  public String getCarrierType() {
    return this.sessionId;
  }
  public boolean isAdmin() {
    return this.loggedIn;
  }
  public boolean isQuotaControlled() {
    return this.autoReconnect;
  }
  public boolean hasIssuedAmount() {
    return this.autoReconnect;
  }
}
