<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Login</title></head>
<body>
<form action="login.do" method="post">
	Login id: <input type="text" name="loginId"> <input type="submit" value="Login">
</form>
</body>
</html>
