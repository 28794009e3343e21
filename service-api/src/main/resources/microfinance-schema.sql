-- 两个程序共用的表结构，启动时执行（spring.sql.init）
CREATE TABLE IF NOT EXISTS agent (
    id INT AUTO_INCREMENT PRIMARY KEY,
    parent_id INT,
    ommission_type INT,
    ommission DOUBLE
);
CREATE TABLE IF NOT EXISTS agent_ommission (
    id INT AUTO_INCREMENT PRIMARY KEY,
    loan_id INT,
    customer_id INT,
    apply_money DOUBLE,
    agent_id INT,
    ommission DOUBLE,
    second_agent_id INT,
    second_ommission DOUBLE,
    third_agent_id INT,
    third_ommission DOUBLE,
    is_complete INT DEFAULT 0,
    gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS black_list (
    id INT AUTO_INCREMENT PRIMARY KEY,
    phone VARCHAR(20)
);
CREATE TABLE IF NOT EXISTS config (
    id INT AUTO_INCREMENT PRIMARY KEY,
    config_key VARCHAR(64) UNIQUE,
    config_value TEXT
);
CREATE TABLE IF NOT EXISTS customer (
    id INT AUTO_INCREMENT PRIMARY KEY,
    phone VARCHAR(20) UNIQUE,
    password VARCHAR(64),
    name VARCHAR(64),
    id_card VARCHAR(32),
    head_image VARCHAR(255),
    agent_id INT,
    status INT DEFAULT 0,
    iphone_type VARCHAR(64),
    loan_limit DOUBLE DEFAULT 0,
    loan_use DOUBLE DEFAULT 0,
    loan_times INT DEFAULT 0,
    is_black INT DEFAULT 0,
    operator_auth INT DEFAULT 0,
    alipay_auth INT DEFAULT 0,
    last_login_time DATETIME(3),
    active_time DATETIME,
    gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS loan (
    id INT AUTO_INCREMENT PRIMARY KEY,
    customer_id INT,
    apply_money DOUBLE,
    cycle INT,
    status INT DEFAULT 0,
    remark VARCHAR(255),
    start_time DATETIME,
    end_time DATETIME,
    release_time DATETIME,
    gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS order_lianlian_pay (
    id INT AUTO_INCREMENT PRIMARY KEY,
    customer_id INT,
    loan_id INT,
    order_no VARCHAR(64) UNIQUE,
    money DOUBLE,
    status INT,
    bank_card_name VARCHAR(64),
    bank_card_number VARCHAR(32),
    oid_partner VARCHAR(32),
    oid_paybill VARCHAR(64),
    ret_code VARCHAR(16),
    ret_msg VARCHAR(255),
    confirm_code VARCHAR(32),
    settle_date VARCHAR(16),
    result_pay VARCHAR(16),
    info_order VARCHAR(255),
    gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS release_record (
    id INT AUTO_INCREMENT PRIMARY KEY,
    loan_id INT,
    status INT DEFAULT 0,
    remark VARCHAR(255),
    start_time DATETIME,
    end_time DATETIME
);
CREATE TABLE IF NOT EXISTS verify_code (
    id INT AUTO_INCREMENT PRIMARY KEY,
    phone VARCHAR(20),
    code VARCHAR(16),
    type INT,
    remark VARCHAR(255),
    status INT,
    sms_type INT,
    gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS version_information (
    id INT AUTO_INCREMENT PRIMARY KEY,
    customer_id INT,
    os VARCHAR(32),
    os_ver VARCHAR(32),
    app_ver VARCHAR(32),
    brand VARCHAR(64),
    gmt_modified DATETIME
);
CREATE TABLE IF NOT EXISTS approval (
    id INT AUTO_INCREMENT PRIMARY KEY,
    customer_id INT,
    title VARCHAR(64),
    remark VARCHAR(255),
    type INT,
    status INT,
    gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS order_lianlian_repayment (
    id INT AUTO_INCREMENT PRIMARY KEY,
    customer_id INT,
    loan_id INT,
    order_no VARCHAR(64) UNIQUE,
    type INT,
    status INT DEFAULT 0,
    result_pay VARCHAR(16),
    oid_paybill VARCHAR(64),
    gmt_modified DATETIME
);
CREATE TABLE IF NOT EXISTS order_alipay_repayment (
    id INT AUTO_INCREMENT PRIMARY KEY,
    customer_id INT,
    loan_id INT,
    order_no VARCHAR(64) UNIQUE,
    type INT,
    status INT DEFAULT 0,
    trade_status VARCHAR(32),
    trade_no VARCHAR(64),
    gmt_modified DATETIME
);
CREATE TABLE IF NOT EXISTS receive (
    id INT AUTO_INCREMENT PRIMARY KEY,
    loan_id INT,
    status INT,
    remark VARCHAR(255),
    type INT,
    pay_type INT,
    business_no VARCHAR(64),
    out_order_no VARCHAR(64),
    gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS alipay_auth (
    id INT AUTO_INCREMENT PRIMARY KEY,
    customer_id INT UNIQUE,
    account VARCHAR(64),
    result VARCHAR(16),
    message VARCHAR(255),
    task_id VARCHAR(64),
    mapping_id VARCHAR(64),
    event VARCHAR(32),
    gmt_modified DATETIME
);
CREATE TABLE IF NOT EXISTS carrier_report (
    id INT AUTO_INCREMENT PRIMARY KEY,
    mobile VARCHAR(20),
    task_id VARCHAR(64),
    report MEDIUMTEXT,
    gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP
);
-- 短信模板（SmsServiceImpl 读取，%s 为验证码）
INSERT IGNORE INTO config (config_key, config_value) VALUES ('sms_project', '{"register":"您的注册验证码是%s，请勿泄露","auth":"您的验证码是%s，请勿泄露"}');
