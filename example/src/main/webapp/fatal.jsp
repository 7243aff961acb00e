<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="urn:jp.sf.bli.framework.taglib" prefix="bli" %>
<html>
<head><title>Error</title></head>
<body>
<p class="error"><bli:errorMes/></p>
</body>
</html>
