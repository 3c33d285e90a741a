-- Orders read by orderReport in ReportConfig.xml. An H2 URL runs this at each connection:
-- jdbc:h2:mem:orders;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:/ReportConfig/orders.sql'
CREATE TABLE IF NOT EXISTS ORDERS (
  ID INT PRIMARY KEY,
  ORDER_MONTH VARCHAR(7),
  REGION VARCHAR(20),
  CUSTOMER VARCHAR(20),
  AMOUNT DECIMAL(10, 2)
);
MERGE INTO ORDERS KEY (ID) VALUES
  (1, '2026-12', 'East', 'Ann', 10.50),
  (2, '2026-12', 'East', 'Bob', 20.00),
  (3, '2026-12', 'West', 'Cy', 5.00),
  (4, '2026-11', 'West', 'Dee', 99.00);
