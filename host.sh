#!/usr/bin/env bash
# Installs Tomcat 7 with the Apache Pluto 2.0.3 portal from Maven Central into target/host, deploys
# target/ralvono-portal.war on the portal's default page and starts that Tomcat, or stops it by its pid.
# Usage: bash host.sh start|stop. The Tomcat log is target/host/logs/catalina.out.
set -e
cd "$(dirname "$0")/target"
H=$PWD/host
case "$1" in
start)
	if [ ! -d host ]; then
		for a in org.apache.tomcat:tomcat:7.0.109:zip org.apache.portals.pluto:pluto-portal:2.0.3:war \
				org.apache.portals.pluto:pluto-container-api:2.0.3 org.apache.portals.pluto:pluto-container-driver-api:2.0.3 \
				org.apache.portals.pluto:pluto-taglib:2.0.3 org.apache.portals:portlet-api_2.0_spec:1.0 javax.ccpp:ccpp:1.0; do
			mvn -q -B dependency:copy -Dartifact=$a -DoutputDirectory=dl
		done
		unzip -q dl/tomcat-7.0.109.zip && mv apache-tomcat-7.0.109 host && mv dl/*.jar host/lib/
		rm -rf host/webapps/* && unzip -q dl/pluto-portal-2.0.3.war -d host/webapps/pluto
		echo '<Context crossContext="true"/>' > host/webapps/pluto/META-INF/context.xml
		sed -i 's|<render-config default="About Apache Pluto">|<render-config default="Ralvono">\n<page name="Ralvono" uri="/WEB-INF/themes/pluto-default-theme.jsp"><portlet context="/ralvono-portal" name="portal"/></page>|' \
			host/webapps/pluto/WEB-INF/pluto-portal-driver-config.xml
		echo '<tomcat-users><role rolename="pluto"/><user username="pluto" password="pluto" roles="pluto"/></tomcat-users>' > host/conf/tomcat-users.xml
	fi
	rm -rf host/webapps/ralvono-portal* && cp ralvono-portal.war host/webapps/
	: > host/logs/catalina.out
	CATALINA_PID=$H/pid sh host/bin/catalina.sh start
	for i in $(seq 120); do
		grep -q "Initializing Liferay Faces Bridge" host/logs/catalina.out && exit 0
		sleep 1
	done
	echo "Pluto did not register the portlet; see target/host/logs/catalina.out" >&2
	exit 1 ;;
stop)
	[ -f host/pid ] || exit 0
	pid=$(cat host/pid) && rm host/pid
	kill $pid 2>/dev/null || exit 0
	while kill -0 $pid 2>/dev/null; do sleep 1; done ;;
esac
