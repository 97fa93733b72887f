-- System number table read and written by CommonUtil.getSysIndex / updateSysIndex:
-- one row per sequence id (tcode) holding the last number used (count).
create table fix_run_count (
    tcode varchar(100) not null primary key,
    count int not null
);
