<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="urn:jp.sf.bli.framework.taglib" prefix="bli" %>
<html>
<head><title>Greeting</title></head>
<body>
<p class="mes"><bli:dispMes/></p>
<p class="error"><bli:errorMes/></p>
<form action="greeting.do" method="post">
	Name: <input type="text" name="name"> <input type="submit" value="Greet">
</form>
</body>
</html>
